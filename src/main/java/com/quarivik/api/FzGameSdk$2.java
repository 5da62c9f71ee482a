package com.quarivik.api;

import android.app.Activity;

import com.fz.sdk.LoginListener;
import com.fz.sdk.LoginResult;
import com.fz.sdk.common.config.FzConfig;

import org.json.JSONObject;

/**
 * Forwards login results to onLoginResult on the UI thread. Success is 4 with a JSON payload, any
 * failure or empty result is 5, and cancel is 7.
 */
class FzGameSdk$2 implements LoginListener {
        public final Activity context;

        public FzGameSdk$2(Activity activity) {
            this.context = activity;
        }

        @Override
        public void onLoginSuccess(LoginResult result) {
            JSONObject jsonObject;
            if (result == null) {
                // A null result is reported as failure with code 5 and leaves openId unchanged.
                context.runOnUiThread(FzGameSdk$2::notifyLoginSuccessEmpty);
                return;
            }
            try {
                String json;
                jsonObject = new JSONObject();
                // openId is stored before the JSON is built, so it stays set even if a later put
                // fails and code 5 is reported.
                FzGameSdk.openId = result.userId;
                jsonObject.put("openId", FzGameSdk.openId);
                jsonObject.put("gamePackageId", FzConfig.packageId);
                jsonObject.put("timestamp", result.status);
                jsonObject.put("age", result.code);
                jsonObject.put("sign", result.nickname);
                jsonObject.put("gameUrl", result.token);
                json = jsonObject.toString();
                String finalJson = json;
                context.runOnUiThread(() -> notifyLoginSuccess(finalJson));
            } catch (Exception e) {
                e.printStackTrace();
                context.runOnUiThread(() -> notifyLoginSuccessError(e));
            }
        }

        public void onLoginFailed(String message) {
            //登录失败
            context.runOnUiThread(() -> notifyLoginFailed(message));
        }

        public void onLoginCancel(String message) {
            //取消登录
            context.runOnUiThread(() -> notifyLoginCancel(message));
        }

        static void notifyLoginCancel(String message) {
            FzGameSdk.listener.onLoginResult(7, message);
        }

        static void notifyLoginSuccess(String finalJson) {
            FzGameSdk.listener.onLoginResult(4, finalJson);
        }

        static void notifyLoginSuccessError(Exception e) {
            FzGameSdk.listener.onLoginResult(5, e.getMessage());
        }

        private static void notifyLoginSuccessEmpty() {
            FzGameSdk.listener.onLoginResult(5, "渠道登录数据空");
        }

        static void notifyLoginFailed(String message) {
            FzGameSdk.listener.onLoginResult(5, message);
        }
    }
