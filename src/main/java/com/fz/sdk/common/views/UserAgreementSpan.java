package com.fz.sdk.common.views;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

public class UserAgreementSpan extends ClickableSpan {
    public final Activity activity;

    public UserAgreementSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Opens the web page with type 1, the same as UserAgreementLinkSpan.
        PrivacyWebActivity.open(activity, 1);
    }
}
