/*
 * Reports the result of BindPhoneView's request for a bind-phone SMS code. An error runs the base
 * handling and then shows a failure toast. Completion shows a success toast and starts the send
 * button countdown.
 */
package com.fz.sdk.login.view;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.http.ApiCallback;
import com.fz.sdk.login.utils.CountdownHelper;

public class GetPhoneCodeCallback extends ApiCallback {

    public final BindPhoneView bindPhoneView;

    public GetPhoneCodeCallback(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
    }

    @Override
    public void onError(String msg, int code, int httpCode) {
        super.onError(msg, code, httpCode);
        SdkUtils.log("AccountBindPhoneView_sdk get phone error");
        UiUtils.showToastRes(this.bindPhoneView.activity, R.string.htsd_get_phonecode_fail);
    }

    @Override
    public void onDone() {
        SdkUtils.log("AccountBindPhoneView_sdk get phone code success");
        UiUtils.showToastRes(this.bindPhoneView.activity, R.string.htsd_get_phone_code_success);
        // After success the send button counts down, then shows its get-code label again.
        CountdownHelper.start(this.bindPhoneView.sendButton, this.bindPhoneView.activity.getString(R.string.htsd_get_phonecode));
    }
}
