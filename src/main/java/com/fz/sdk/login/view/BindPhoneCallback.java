/*
 * Handles the server reply to a bind-phone request from BindPhoneView, and keeps the phone and SMS
 * code so the request can be sent again. A success stores the new phone on the first saved account
 * and makes the returned account current. It then either shows the set-password view in the float
 * window or goes back. An invalid-token result refreshes the token and, through
 * RefreshTokenCallback, repeats the request. Any other result re-enables the send button. A
 * network failure only closes the wait dialog and shows a failure toast.
 */
package com.fz.sdk.login.view;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.dao.BaseResult;
import com.fz.sdk.common.utils.TokenHelper;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.FloatMangerActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

public class BindPhoneCallback implements HttpCallback {
    public final BindPhoneView bindPhoneView;
    public final String phone;
    public final String code;

    public BindPhoneCallback(BindPhoneView bindPhoneView, String phone, String code) {
        this.bindPhoneView = bindPhoneView;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        // The wait dialog opened by requestBindPhone is closed first, whatever the result.
        WaitDialogHelper.dismissWaitDialog();
        LoginRep loginRep = SdkUtils.fromJson(LoginRep.class, httpResponse.body);
        SdkUtils.log("AccountBindPhoneView_sdk bind phone response,resultCode is " + (loginRep != null ? String.valueOf(loginRep.resultCode) : "null"));
        if (loginRep != null && loginRep.resultCode == BaseResult.SUCCESS_CODE) {
            SdkUtils.log("AccountBindPhoneView_sdk account bind phone success");
            // The first saved account gets the new phone and is saved back; this step is skipped
            // when no account is stored.
            LoginRep currentAccount = AccountHelper.getFirstAccount(this.bindPhoneView.activity);
            if (currentAccount != null) {
                currentAccount.setPhone(this.phone);
                AccountHelper.saveAccount(this.bindPhoneView.activity, currentAccount);
            }
            // The returned account, with its own token, then becomes the current one.
            AccountHelper.saveCurrentAccount(this.bindPhoneView.activity, loginRep);
            UiUtils.showToast(this.bindPhoneView.activity, loginRep.msg);
            if (this.bindPhoneView.fromFloat) {
                SetPasswordView setPasswordView = new SetPasswordView(this.bindPhoneView.activity, loginRep.getToken(), loginRep.getAccountCode(), loginRep.getOpenId());
                // Replace the top view of the float window with the set-password view
                FloatMangerActivity floatMangerActivity = this.bindPhoneView.activity;
                // The bind view is popped before the set-password view is pushed, so going back
                // from the set-password view skips the bind view.
                floatMangerActivity.backStack.pop();
                floatMangerActivity.backStack.push(setPasswordView);
                floatMangerActivity.container.removeAllViews();
                floatMangerActivity.container.addView(setPasswordView, floatMangerActivity.params);
                return;
            }
            // Without the float flag the bind view simply closes by going back.
            this.bindPhoneView.activity.onBackPressed();
        } else if (loginRep != null && loginRep.resultCode == BaseResult.INVALID_TOKEN) {
            SdkUtils.log("AccountBindPhoneView_login token invalid,refresh token");
            // The wait dialog stays open here; RefreshTokenCallback either resends the request or
            // closes the dialog.
            TokenHelper.refreshToken(this.bindPhoneView.activity, new RefreshTokenCallback(this));
        } else {
            SdkUtils.log("AccountBindPhoneView_sdk account bind phone fail");
            // The send button gets its get-code label back and becomes clickable, so a new code
            // can be requested. A null reply shows the stock failure text instead of a server
            // message.
            this.bindPhoneView.sendButton.setText(R.string.htsd_get_phonecode);
            this.bindPhoneView.sendButton.setClickable(true);
            UiUtils.showToast(this.bindPhoneView.activity, loginRep != null ? loginRep.msg : this.bindPhoneView.activity.getString(R.string.htsd_account_bindphone_fail));
        }
    }

    @Override
    public void onFailure(HttpRequest httpRequest, Exception exc) {
        SdkUtils.log("AccountBindPhoneView_sdk account bind phone error");
        WaitDialogHelper.dismissWaitDialog();
        UiUtils.showToastRes(this.bindPhoneView.activity, R.string.htsd_account_bindphone_fail);
    }
}
