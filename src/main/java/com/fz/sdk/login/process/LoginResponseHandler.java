/*
 * Handles the reply to an account-and-password login. A bad or unparsed reply shows a toast and
 * leaves the current screen as it is. A good reply is saved and then routed through LoginFlow.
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
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

public class LoginResponseHandler implements HttpCallback {
    public final LoginActivity activity;
    public final String password;

    public LoginResponseHandler(AccountLoginProcess loginProcess, LoginActivity loginActivity, String password) {
        activity = loginActivity;
        this.password = password;
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        WaitDialogHelper.dismissWaitDialog();
        LoginRep loginRep = SdkUtils.fromJson(LoginRep.class, httpResponse.body.toString());
        if (loginRep == null || loginRep.resultCode != BaseResult.SUCCESS_CODE) {
            SdkUtils.log("c" + "sdk login fail");
            UiUtils.showToast(this.activity, loginRep != null ? loginRep.msg : this.activity.getString(R.string.htsd_login_fail));
            return;
        }
        // saveCurrentAccount runs before the password fill below, so it gets the reply as the
        // server sent it.
        AccountHelper.saveCurrentAccount(this.activity, loginRep);
        // When the server returns no password, the typed one is put into the reply so saveAccount
        // keeps it; a non-empty server value is left as it is.
        if (loginRep.getAccountPassword() == null || loginRep.getAccountPassword().isEmpty()) {
            loginRep.setAccountPassword(this.password);
        }
        AccountHelper.saveAccount(this.activity, loginRep);
        LoginFlow.LoginFlowHolder.instance.routeAfterLogin(this.activity, loginRep);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, Exception exc) {
        SdkUtils.log("c" + "sdk login error");
        WaitDialogHelper.dismissWaitDialog();
        UiUtils.showToastRes(this.activity, R.string.htsd_login_fail);
    }
}
