package com.quarivik.api;

import android.app.Activity;

import com.fz.sdk.PayListener;

/**
 * Forwards pay outcomes to onPayResult on the UI thread: 10 success, 11 failure, 30 cancel. The
 * listener is read only when each task runs.
 */
class FzGameSdk$3 implements PayListener {
        public final Activity context;

        public FzGameSdk$3(Activity activity) {
            this.context = activity;
        }

        @Override
        public void onSuccess(String content) {
            context.runOnUiThread(() -> notifyPaySuccess(content));
        }

        @Override
        public void onFail(String message) {
            context.runOnUiThread(() -> notifyPayFail(message));
        }

        @Override
        public void onPayCancel(String message) {
            context.runOnUiThread(() -> notifyPayCancel(message));
        }

        static void notifyPayCancel(String message) {
            FzGameSdk.listener.onPayResult(30, message);
        }

        static void notifyPaySuccess(String content) {
            FzGameSdk.listener.onPayResult(10, content);
        }

        static void notifyPayFail(String message) {
            FzGameSdk.listener.onPayResult(11, message);
        }
    }
