/*
 * Handles the reply to an automatic login. A good reply is saved as the current account and in the
 * saved account list, then routed through LoginFlow. A bad reply or a network failure shows a
 * toast and swaps the screen to PhoneLoginView so the user can log in another way.
 */
package com.fz.sdk.login.process;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.dao.BaseResult;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.PhoneLoginView;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

public class AutoLoginResponseHandler implements HttpCallback {
    public final LoginActivity activity;

    public AutoLoginResponseHandler(AccountLoginProcess loginProcess, LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        WaitDialogHelper.dismissWaitDialog();
        LoginRep loginRep = SdkUtils.fromJson(LoginRep.class, httpResponse.body);
        if (loginRep != null && loginRep.resultCode == BaseResult.SUCCESS_CODE) {
            SdkUtils.log("c" + "auto sdk login success");
            // Both saves happen before routing, so the account is stored even if the real-name or
            // indulge steps stop the flow.
            AccountHelper.saveCurrentAccount(this.activity, loginRep);
            AccountHelper.saveAccount(this.activity, loginRep);
            LoginFlow.LoginFlowHolder.instance.routeAfterLogin(activity, loginRep);
            return;
        }
        SdkUtils.log("c" + "auto sdk login fail");
        UiUtils.showToast(this.activity, loginRep != null ? loginRep.msg : this.activity.getString(R.string.htsd_login_fail));
        this.activity.replaceView(new PhoneLoginView(this.activity));
    }

    @Override
    public void onFailure(HttpRequest httpRequest, Exception exc) {
        WaitDialogHelper.dismissWaitDialog();
        SdkUtils.log("c" + "sdk login error");
        UiUtils.showToastRes(this.activity, R.string.htsd_login_fail);
        // Same fallback as a bad reply: replaceView swaps the current screen for the phone login
        // one.
        this.activity.replaceView(new PhoneLoginView(this.activity));
    }
}
