/*
 * Drives the login requests started from the login screen and the final hand-off of a successful
 * login to the game. phoneLogin's reply goes through PhoneLoginResponseHandler and then LoginFlow,
 * while fastLogin hands its reply to a new OneKeyLoginView. Every successful route ends in
 * handleLoginResult, which sets the first-login flag, requests the post-login notice popup and
 * passes a LoginResult to the shared static listener. One instance is reached through
 * LoginProcessHolder.
 */
package com.fz.sdk.login.process;

import android.app.Activity;

import com.fz.sdk.LoginListener;
import com.fz.sdk.LoginResult;
import com.fz.sdk.R;
import com.fz.sdk.SdkHolder;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.dao.BaseResult;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.ActivityStack;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.OneKeyLoginView;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.ViewHost;

import org.json.JSONObject;

// 登录流程控制
public class AccountLoginProcess {
    /**
     * Static and shared by all callers, so it must be set before a login completes; otherwise
     * handleLoginResult drops the result and leaves the login screen open.
     */
    public static LoginListener listener;

    /**
     * Holder idiom: the instance is created when this nested class is first touched, and JVM class
     * initialization makes that happen once, even across threads.
     */
    public static class LoginProcessHolder {
        public static final AccountLoginProcess instance = new AccountLoginProcess();
    }

    private AccountLoginProcess(){}

    /**
     * A null reply returns at once, so nothing is reported to the listener.
     */
    public void handleLoginResult(ViewHost activity, LoginRep loginRep) {
        if (loginRep == null) {
            return;
        }
        loginRep.getOpenId();
        // The flag defaults to true when absent, so it reads true only until the first login
        // writes false; later logins skip the write.
        boolean firstLogin = (Boolean) SharedPrefsHelper.getInstance(activity).get("protocol_first_login", true);
        if (firstLogin) {
            SharedPrefsHelper.getInstance(activity).put("protocol_first_login", false);
        }
        loginRep.getOpenId();
        loginRep.getPhone();
        loginRep.getAccountName();
        loginRep.getToken();
        // Any failure in the notice request is caught and printed, so the login result below is
        // still delivered.
        try {
            // 请求登录后的公告弹窗
            Activity topActivity = ActivityStack.ActivityStackHolder.INSTANCE.getTopActivity();
            String userId = AccountHelper.getOpenId(activity);
            // The notice URL joins the base URL, the game package id and the stored open id with
            // slashes.
            String url = SdkUtils.baseUrl + "/sdk/notice/popup/get/" + FzConfig.getGamePackageId(activity) + "/" + userId;
            HttpRequests.getRequestWithParams(topActivity, url, ApiClient.ApiClientHolder.INSTANCE.getTokenParams(),
                    new SdkUtils());
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // The game id is stored globally before the listener is called.
        SdkHolder.gameId = loginRep.getGameId();
        LoginResult loginResult = new LoginResult();
        loginResult.userId = loginRep.getOpenId();
        loginResult.token = loginRep.getGameUrl();
        loginResult.status = loginRep.getTimestamp();
        loginResult.nickname = loginRep.getSign();
        loginResult.code = loginRep.getAge();
        if (listener != null) {
            listener.onLoginSuccess(loginResult);
            // Only a LoginActivity host is closed; other hosts stay open after delivery.
            if (activity instanceof LoginActivity) {
                activity.finish();
            }
        }
    }

    public void fastLogin(final LoginActivity loginActivity) {
        WaitDialogHelper.showWaitDialog(loginActivity);
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.getInstance(loginActivity);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        paramsBuilder.appendCommonParams(jsonObject);
        // The body holds only the common parameters; it is final so both callbacks can include it
        // in their report records.
        final String body = jsonObject.toString();
        HttpRequests.postWithActivity(loginActivity, SdkUtils.baseUrl + "/sdk/loginAccount/create/fastAccount", body, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                WaitDialogHelper.dismissWaitDialog();
                LoginRep loginRep = SdkUtils.fromJson(LoginRep.class, httpResponse.body);
                // A reply counts as success only when it parses and carries SUCCESS_CODE; anything
                // else takes the failure path below.
                if (loginRep != null && loginRep.resultCode == BaseResult.SUCCESS_CODE) {
                    SdkUtils.log("c" + "sdk fast login success");
                    loginRep.getOpenId();
                    ApiClient.ApiClientHolder.INSTANCE.reportRecordWithOpenId(2, 1, body, "success", loginRep.getOpenId());
                    // Fast login neither saves the account nor routes here; the reply goes to a
                    // OneKeyLoginView pushed onto the login screen.
                    loginActivity.pushView(new OneKeyLoginView(loginActivity, loginRep));
                    return;
                }
                SdkUtils.log("c" + "sdk fast login fail");
                ApiClient.ApiClientHolder.INSTANCE.reportRecord(2, 0, body, loginRep == null ? "一键注册登录数据解析失败。" : loginRep.msg);
                UiUtils.showToast(loginActivity, loginRep != null ? loginRep.msg : loginActivity.getString(R.string.htsd_login_fail));
            }

            @Override
            public void onFailure(HttpRequest httpRequest, Exception exc) {
                SdkUtils.log("c" + "sdk fast login error");
                WaitDialogHelper.dismissWaitDialog();
                ApiClient.ApiClientHolder.INSTANCE.reportRecord(2, 0, body, "一键注册失败，" + exc.getMessage());
                UiUtils.showToastRes(loginActivity, R.string.htsd_login_fail);
            }
        });
    }

    // 手机验证码登录：验证码输满后由 VerifyCodeView 调用
    public void phoneLogin(LoginActivity loginActivity, String phone, String code) {
        // The wait dialog stays up until PhoneLoginResponseHandler dismisses it in either
        // callback.
        WaitDialogHelper.showWaitDialog(loginActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("smsCode", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParamsBuilder.getInstance(loginActivity).appendCommonParams(jsonObject);
        HttpRequests.postWithActivity(loginActivity, SdkUtils.baseUrl + "/sdk/login/phone", jsonObject.toString(),
                new PhoneLoginResponseHandler(this, loginActivity, phone));
    }

}
