/*
 * Chooses what follows an accepted login: the real-name form, an indulge countdown, the
 * customer-service dialog, or handing the result to AccountLoginProcess. The reply handlers call
 * routeAfterLogin. The real-name form later calls checkRealName, whose RealNameCallback applies
 * the same age rules to the age the server returns. An INVALID_TOKEN reply refreshes the token and
 * resends the same check. One instance is reached through LoginFlowHolder.
 */
package com.fz.sdk.login.process;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.dao.AllSwitchReq;
import com.fz.sdk.common.dao.BaseResult;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.utils.TokenCallback;
import com.fz.sdk.common.utils.TokenHelper;
import com.fz.sdk.common.utils.UiPairStep;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.IndulgeRep;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.ContactServiceDialog;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.utils.CountdownHelper;
import com.fz.sdk.login.view.RealNameView;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.ViewHost;

import java.util.HashMap;

import org.json.JSONObject;

// 过渡流程控制
public class LoginFlow {

    public static class LoginFlowHolder {
        public static final LoginFlow instance = new LoginFlow();
    }

    private LoginFlow(){}

    /**
     * The token read from shared preferences goes in the token header, and the body carries the
     * name, the id number and the common parameters.
     */
    public void checkRealName(ViewHost activity, String realName, String idCard, LoginRep loginRep) {
        WaitDialogHelper.showWaitDialog(activity);
        String token = (String) SharedPrefsHelper.getInstance(activity).get("dorratia_token", "");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", token);
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.getInstance(activity);
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("realName", realName);
            params.put("idCard", idCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsBuilder.appendCommonParams(params);
        String body = params.toString();

        // The callback keeps all four inputs so a token refresh can resend the identical request.
        HttpRequests.postWithTokenRetry(activity, SdkUtils.baseUrl + "/sdk/realName/check", headers, body, new RealNameCallback(this, activity, loginRep, realName, idCard));
    }

    public class RealNameCallback implements HttpCallback {
        public final ViewHost host;
        public final LoginRep rep;
        public final String realName;
        public final String idCard;
        public final LoginFlow loginFlow;

        public RealNameCallback(LoginFlow loginFlow, ViewHost host, LoginRep rep, String realName, String idCard) {
            this.loginFlow = loginFlow;
            this.host = host;
            this.rep = rep;
            this.realName = realName;
            this.idCard = idCard;
        }

        @Override
        public void onSuccess(HttpResponse httpResponse) {
            WaitDialogHelper.dismissWaitDialog();
            IndulgeRep indulgeRep = SdkUtils.fromJson(IndulgeRep.class, httpResponse.body);
            if ( indulgeRep != null && indulgeRep.resultCode == BaseResult.SUCCESS_CODE) {
                SdkUtils.log("g" + "realname success");
                if (this.rep != null) {
                    // The server's age is copied into the reply and saved with the account.
                    this.rep.setAge(indulgeRep.age);
                    AccountHelper.saveAccount(this.host, this.rep);
                }
                // Only ages 1 to 17 with the indulge switch on continue below; for example, age 20
                // or a switch that is off goes to the customer-dialog check.
                if (!indulgeRep.indulgeSwitchs || indulgeRep.age <= 0 || indulgeRep.age >= 18) {
                    loginFlow.finishOrShowCustomerDialog(this.host, this.rep);
                    return;
                }
                // Example: age 15 and indulgeCd 300 deliver the result, run UiPairStep with 4 on
                // the UI thread, then start the countdown; with indulgeCd 0 only the countdown
                // starts and no result is delivered.
                if (indulgeRep.indulgeCd > 0) {
                    AccountLoginProcess.LoginProcessHolder.instance.handleLoginResult(this.host, this.rep);
                    this.host.runOnUiThread(new UiPairStep(this.host, indulgeRep, 4));
                }
                CountdownHelper.startCountdown(this.host, indulgeRep.indulgeCd, indulgeRep.indulgeMsg);
            } else if ( indulgeRep != null && indulgeRep.resultCode == BaseResult.INVALID_TOKEN) {
                SdkUtils.log("g" + "token invalid,refresh token");
                // A refresh success calls checkRealName again with the kept inputs, which builds a
                // fresh callback; this repeats for each INVALID_TOKEN reply.
                TokenHelper.refreshToken(this.host, new TokenRefreshCallback(this));
            } else {
                SdkUtils.log("g" + "realname fail");
                UiUtils.showToast(this.host,  indulgeRep != null ? indulgeRep.msg  : this.host.getString(R.string.htsd_reanlname_fail));
            }
        }
        public class TokenRefreshCallback implements TokenCallback {
            public final RealNameCallback realNameCallback;

            public TokenRefreshCallback(RealNameCallback realNameCallback) {
                this.realNameCallback = realNameCallback;
            }

            @Override
            public void onSuccess() {
                realNameCallback.loginFlow.checkRealName(this.realNameCallback.host, this.realNameCallback.realName, this.realNameCallback.idCard, this.realNameCallback.rep);
            }

            @Override
            public void onFailure() {
                SdkUtils.log("g" + "realname fail");
                UiUtils.showToastRes(this.realNameCallback.host, R.string.htsd_login_tip);
            }
        }
        @Override
        public void onFailure(HttpRequest httpRequest, Exception exc) {
            WaitDialogHelper.dismissWaitDialog();
            SdkUtils.log("g" + "real error");
            UiUtils.showToastRes(this.host, R.string.htsd_reanlname_fail);
        }
    }

    /**
     * 流程选择：登录后
     * 判实名-防沉迷-登录结果
     */
    public void routeAfterLogin(ViewHost activity, LoginRep loginRep) {
        // 是否实名
        if (loginRep.getAge() <= 0 && loginRep.isRealNameSwitchs()) {
            // The host must be a LoginActivity here, otherwise the cast throws.
            RealNameView realNameView = new RealNameView(activity, loginRep);
            LoginActivity loginActivity = (LoginActivity) activity;
            loginActivity.replaceView(realNameView);
        } else {
            if (loginRep.isIndulgeSwitchs()) {
                // Delivers directly when real-name is off or age is outside 1 to 17; for example,
                // age 0 with real-name off and age 25 both end here.
                if (!loginRep.isRealNameSwitchs() || loginRep.getAge() <= 0 || loginRep.getAge() >= 18) {
                    AccountLoginProcess.LoginProcessHolder.instance.handleLoginResult(activity, loginRep);
                    return;
                }
                // Same split as RealNameCallback but with UiPairStep step 3: a positive indulgeCd
                // delivers the result first, and the countdown starts either way.
                if (loginRep.getIndulgeCd() > 0) {
                    AccountLoginProcess.LoginProcessHolder.instance.handleLoginResult(activity, loginRep);
                    activity.runOnUiThread(new UiPairStep(activity, loginRep, 3));
                }
                CountdownHelper.startCountdown(activity, loginRep.getIndulgeCd(), loginRep.getIndulgeMsg());
                return;
            }
            // With the indulge switch off, every age is delivered directly.
            AccountLoginProcess.LoginProcessHolder.instance.handleLoginResult(activity, loginRep);
        }
    }

    /**
     * The dialog replaces direct delivery only when wxCommonName and wxCommonCustomerUrl are both
     * non-empty and the switch list contains commonCustomer; otherwise the result is delivered at
     * once.
     */
    public void finishOrShowCustomerDialog(ViewHost activity, LoginRep loginRep) {
        if (!FzConfig.wxCommonName.isEmpty() && !FzConfig.wxCommonCustomerUrl.isEmpty()) {
            AllSwitchReq allSwitchReq = FzConfig.allSwitch;
            if (allSwitchReq != null && allSwitchReq.getCustomSwitchs() != null && FzConfig.allSwitch.getCustomSwitchs().contains("commonCustomer")) {
                if (activity instanceof LoginActivity) {
                    LoginActivity loginActivity = (LoginActivity) activity;
                    // Empties the back stack and the view container under the activity's lock
                    // before the dialog shows.
                    synchronized (loginActivity) {
                        if (loginActivity.backStack.size() > 0) {
                            loginActivity.backStack.clear();
                        }
                        loginActivity.container.removeAllViews();
                    }
                }
                ContactServiceDialog dialog = new ContactServiceDialog();
                // The listener carries the host and the reply; on this path this method delivers
                // no result.
                dialog.listener = new CustomerDialogListener(activity, loginRep);
                dialog.show(activity.getFragmentManager(), ContactServiceDialog.class.getSimpleName());
                return;
            }
        }
        AccountLoginProcess.LoginProcessHolder.instance.handleLoginResult(activity, loginRep);
    }
}
