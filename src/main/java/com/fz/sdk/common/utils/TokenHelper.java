/*
 * Manages the saved login tokens. refreshToken posts the stored refresh token, plus the common
 * request fields, to the token refresh endpoint. On a success code it writes the new token pair
 * into the account found through AccountHelper, then calls back. logout blanks both tokens on that
 * account, clears the login cache and shows the phone login screen, either inside an open
 * LoginActivity or by starting a new one.
 */
package com.fz.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.dao.TokenResult;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.dao.BaseResult;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.PhoneLoginView;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import org.json.JSONObject;

public class TokenHelper {

    public static void refreshToken(Activity activity, TokenCallback callback) {
            // Falls back to an empty string when no refresh token has been stored.
            String refreshToken = (String) SharedPrefsHelper.getInstance(activity).get("dorratia_refresh_token","");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("refreshToken", refreshToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not needed because appendCommonParams adds the fields to
            // jsonObject itself.
            RequestParamsBuilder.getInstance(activity).appendCommonParams(jsonObject);
            String body = jsonObject.toString();
            HttpRequests.postWithActivity(activity, SdkUtils.baseUrl + "/sdk/token/refreshToken", body, new HttpCallback() {
                @Override
                public void onFailure(HttpRequest request, Exception e) {
                    // The caller only gets onFailure; the exception is not passed on.
                    callback.onFailure();
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    TokenResult result = SdkUtils.fromJson(TokenResult.class, response.body.toString());
                    // A null parse or any resultCode other than BaseResult.SUCCESS_CODE counts as
                    // failure, before any account is touched.
                    if(result==null || result.resultCode!=BaseResult.SUCCESS_CODE) {
                        callback.onFailure();
                        return;
                    }
                    SdkUtils.logInfo("RefreshToken_get token success");
                    // The new tokens are kept only if an account matches the current open id. With
                    // no match the refresh is reported as failed even though tokens were returned.
                    LoginRep loginRep = AccountHelper.findAccount(activity, AccountHelper.getOpenId(activity));
                    if (loginRep != null) {
                        loginRep.setRefreshToken(result.refreshToken);
                        loginRep.setToken(result.token);
                        // Saved through both saveAccount and saveCurrentAccount, so both stores
                        // hold the new tokens.
                        AccountHelper.saveAccount(activity, loginRep);
                        AccountHelper.saveCurrentAccount(activity, loginRep);
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            });
    }
    public static void logout(Context context){
        LoginRep loginRep = AccountHelper.findAccount(context, AccountHelper.getOpenId(context));
        // With no matching account nothing is cleared, but the login screen is still shown below.
        if (loginRep != null) {
            loginRep.setToken("");
            loginRep.setRefreshToken("");
            AccountHelper.saveCurrentAccount(context, loginRep);
            AccountHelper.clearLoginCache(context);
        }
        // Inside LoginActivity the view is swapped in place. From any other context a new
        // LoginActivity is started, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
        // it.
        if (context instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) context;
            loginActivity.replaceView(new PhoneLoginView(loginActivity));
        } else {
            FzConfig.loaded=true;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
