/*
 * Callbacks the SDK invokes on the game's listener. Each result method carries a numeric code with
 * a message or JSON, and onLogout carries nothing.
 */
package com.quarivik.api;

/**
 * What the game implements to get the SDK's results (set with FzGameSdk.setSDKListener).
 */
public interface FzSDKListener {
    /**
     * 1 success, 2 failure.
     */
    void onInitResult(int code, String msg);

    /**
     * 4 success (result is the login JSON), 5 failure, 7 cancelled.
     */
    void onLoginResult(int code, String result);

    /**
     * 10 paid, 11 failed, 30 cancelled.
     */
    void onPayResult(int code, String msg);

    void onLogout();
}
