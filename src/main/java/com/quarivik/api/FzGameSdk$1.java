package com.quarivik.api;

import android.app.Activity;

import com.fz.sdk.GameSdkListener;

/**
 * Forwards init and logout events to the game's listener on the UI thread of the activity passed
 * to init.
 */
class FzGameSdk$1 implements GameSdkListener {
        public final Activity context;

        public FzGameSdk$1(Activity activity) {
            this.context = activity;
        }

        @Override
        public void onInitSuccess() {
            context.runOnUiThread(FzGameSdk$1::notifyInitSuccess);
        }

        public void onInitFailed() {
            //初始化sdk失败
            context.runOnUiThread(FzGameSdk$1::notifyInitFailed);
        }

        private static void notifyInitSuccess() {
            // Code 1 means init succeeded and 2 means it failed. The listener must be non-null
            // when this runs.
            FzGameSdk.listener.onInitResult(1, "初始化渠道sdk成功");
        }

        private static void notifyInitFailed() {
            FzGameSdk.listener.onInitResult(2, "初始化渠道sdk失败");
        }

        @Override
        public void logout() {
            // Every logout passes here, so pay refuses until the next login.
            FzGameSdk.openId = "";
            context.runOnUiThread(FzGameSdk$1::notifyLogout);
        }

        private static void notifyLogout() {
            FzGameSdk.listener.onLogout();
        }
    }
