/*
 * Handles the reply to the phone and SMS code login started by AccountLoginProcess.phoneLogin.
 * Every failure, whether parsed or network, is reported through ApiClient with the phone number as
 * payload and shown as a toast. A good reply is saved and routed through LoginFlow.
 */
package com.fz.sdk.login.process;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.dao.BaseResult;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

public class PhoneLoginResponseHandler implements HttpCallback {
    public final String phone;
    public final LoginActivity activity;

    public PhoneLoginResponseHandler(AccountLoginProcess loginProcess, LoginActivity loginActivity, String phone) {
        this.activity = loginActivity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        WaitDialogHelper.dismissWaitDialog();
        LoginRep loginRep = SdkUtils.fromJson(LoginRep.class, httpResponse.body);
        if (loginRep == null || loginRep.resultCode != BaseResult.SUCCESS_CODE) {
            SdkUtils.log("c" + "sdk phone login fail");
            // The record holds the server message, or a fixed parse-failure text when the body did
            // not parse.
            ApiClient.ApiClientHolder.INSTANCE.reportRecord(2, 0, this.phone, loginRep == null ? "手机登录数据解析失败" : loginRep.msg);
            UiUtils.showToast(this.activity, loginRep != null ? loginRep.msg : this.activity.getString(R.string.htsd_login_fail));
            return;
        }
        AccountHelper.saveCurrentAccount(this.activity, loginRep);
        AccountHelper.saveAccount(this.activity, loginRep);
        // A success record is sent only for new users; returning users are routed without one.
        if (loginRep.isNewUser()) {
            loginRep.getOpenId();
            ApiClient.ApiClientHolder.INSTANCE.reportRecord(2, 1, this.phone, "success");
        }
        LoginFlow.LoginFlowHolder.instance.routeAfterLogin(this.activity, loginRep);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, Exception exc) {
        SdkUtils.log("c" + "sdk phone login error");
        WaitDialogHelper.dismissWaitDialog();
        // Network failures record the exception message after a fixed prefix.
        ApiClient.ApiClientHolder.INSTANCE.reportRecord(2, 0, this.phone, "手机登录失败，" + exc.getMessage());
        UiUtils.showToastRes(this.activity, R.string.htsd_login_fail);
    }
}
