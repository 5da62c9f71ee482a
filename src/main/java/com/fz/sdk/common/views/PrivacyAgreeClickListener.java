package com.fz.sdk.common.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.fz.sdk.common.utils.EmptyMarker;
import com.caltetro.sdk.utils.SharedPrefsHelper;

public final class PrivacyAgreeClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;
    public final EmptyMarker listener;

    public PrivacyAgreeClickListener(Dialog dialog, Activity activity, EmptyMarker listener) {
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The flag is written before the callback runs. The listener must be a
        // SplashActivity.SplashPrivacyCallback, or the cast throws ClassCastException.
        SharedPrefsHelper.getInstance(activity).put("privacy_is_agree", Boolean.TRUE);
        ((SplashActivity.SplashPrivacyCallback) listener).onPrivacyAgreed();
    }
}
