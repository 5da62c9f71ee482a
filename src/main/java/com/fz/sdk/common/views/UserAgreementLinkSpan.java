package com.fz.sdk.common.views;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

public class UserAgreementLinkSpan extends ClickableSpan {
    public final Activity activity;

    public UserAgreementLinkSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Same target as UserAgreementSpan, PrivacyWebActivity type 1, so keep the two in step.
        PrivacyWebActivity.open(activity, 1);
    }
}
