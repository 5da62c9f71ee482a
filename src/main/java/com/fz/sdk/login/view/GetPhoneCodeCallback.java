package com.fz.sdk.login.view;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.utils.UiUtils;
import com.google.gson.internal.q;
import com.fz.sdk.login.utils.CountdownHelper;

/**
 * Reports the outcome of the bind-phone SMS code request on bindPhoneView's activity.
 */
public class GetPhoneCodeCallback extends q {

    public final BindPhoneView bindPhoneView;

    public GetPhoneCodeCallback(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
    }

    @Override
    public void e(String str, int i2, int i3) {
        super.e(str, i2, i3);
        SdkUtils.log("AccountBindPhoneView_sdk get phone error");
        UiUtils.showToastRes(this.bindPhoneView.activity, R.string.htsd_get_phonecode_fail);
    }

    @Override
    public void f() {
        SdkUtils.log("AccountBindPhoneView_sdk get phone code success");
        UiUtils.showToastRes(this.bindPhoneView.activity, R.string.htsd_get_phone_code_success);
        final BindPhoneView bindPhoneView = this.bindPhoneView;
        // After success the send button text goes back to its get-code label.
        CountdownHelper.start(bindPhoneView.sendButton, bindPhoneView.activity.getString(R.string.htsd_get_phonecode));
    }
}
