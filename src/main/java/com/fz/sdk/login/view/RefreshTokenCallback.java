/*
 * Continues a bind-phone request after BindPhoneCallback sees an invalid token. A successful
 * refresh resends the same phone and code through requestBindPhone. A failed refresh closes the
 * wait dialog and prompts the user to log in.
 */
package com.fz.sdk.login.view;

import com.fz.sdk.R;
import com.fz.sdk.common.utils.TokenCallback;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;

public class RefreshTokenCallback implements TokenCallback {
    public final BindPhoneCallback bindPhoneCallback;

    public RefreshTokenCallback(BindPhoneCallback bindPhoneCallback) {
        this.bindPhoneCallback = bindPhoneCallback;
    }

    @Override
    public void onFailure() {
        WaitDialogHelper.dismissWaitDialog();
        UiUtils.showToastRes(this.bindPhoneCallback.bindPhoneView.activity, R.string.htsd_login_tip);
    }

    @Override
    public void onSuccess() {
        // requestBindPhone reads the token from shared preferences again, so the retry uses
        // whatever token is stored there now.
        this.bindPhoneCallback.bindPhoneView.requestBindPhone(this.bindPhoneCallback.phone, this.bindPhoneCallback.code);
    }
}
