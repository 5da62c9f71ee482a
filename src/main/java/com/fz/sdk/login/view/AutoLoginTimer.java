/*
 * Waits out the countdown it is given, then logs in automatically with the saved account held by
 * the owning AutoLoginView. On finish it makes that account current, shows a wait dialog, and
 * posts the account's token as a header to the token-login endpoint. The reply goes to an
 * AutoLoginResponseHandler tied to the shared login process and the activity. Ticks do nothing, so
 * only the end of the countdown has an effect.
 */
package com.fz.sdk.login.view;

import android.os.CountDownTimer;

import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.process.AutoLoginResponseHandler;
import com.fz.sdk.login.utils.AccountHelper;

import java.util.HashMap;

public class AutoLoginTimer extends CountDownTimer {
    public final AutoLoginView owner;

    public AutoLoginTimer(AutoLoginView autoLoginView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = autoLoginView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        AccountLoginProcess accountLoginProcess = AccountLoginProcess.LoginProcessHolder.instance;
        LoginActivity loginActivity = this.owner.activity;
        LoginRep loginRep = this.owner.loginRep;

        // The saved account becomes the current one, so a refresh of its expired token finds it.
        AccountHelper.saveCurrentAccount(loginActivity, loginRep);
        WaitDialogHelper.showWaitDialog(loginActivity);
        HashMap<String, String> headers = new HashMap<>();
        // The body is an empty string; the account is identified only by this token header.
        headers.put("token", loginRep.getToken());

        String url = SdkUtils.baseUrl + "/sdk/login/token";
        AutoLoginResponseHandler autoLoginResponseHandler = new AutoLoginResponseHandler(accountLoginProcess, loginActivity);
        HttpRequests.postWithTokenRetry(loginActivity, url, headers, "", autoLoginResponseHandler);
    }
}
