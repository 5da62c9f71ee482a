package com.fz.sdk.common.views;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrivacyPolicyLinkSpan extends ClickableSpan {
    public final Activity activity;

    public PrivacyPolicyLinkSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Same target as PrivacyPolicySpan, PrivacyWebActivity type 0, so keep the two in step.
        PrivacyWebActivity.open(activity, 0);
    }
}
