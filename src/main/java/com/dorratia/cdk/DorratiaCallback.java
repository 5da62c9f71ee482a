/*
 * Game-side listener for every result the SDK layer reports. onSwitchAccount, onGamePay, onLogout
 * and onExit carry no result code.
 */
package com.dorratia.cdk;

/**
 * 游戏实现的结果回调。Codes: init 0 / -1; login -997 success, -998 cancel, -999 fail; pay -996
 * success, -995 fail, -994 cancel.
 */
public interface DorratiaCallback {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, LoginParams loginParams);

    void onSwitchAccount(LoginParams loginParams);

    void onPayResult(int code, String msg);

    void onGamePay(boolean isGamePay);

    void onLogout();

    void onExit();
}
