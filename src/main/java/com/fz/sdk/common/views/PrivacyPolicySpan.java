package com.fz.sdk.common.views;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrivacyPolicySpan extends ClickableSpan {
    public final Activity activity;

    public PrivacyPolicySpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Opens the web page with type 0, the same as PrivacyPolicyLinkSpan.
        PrivacyWebActivity.open(activity, 0);
    }
}
