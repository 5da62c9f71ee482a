/*
 * Each instance is built with a code and a payload, and run() makes exactly one static forwarder
 * call chosen by the code, casting payload to String for codes 0 to 5.
 */
package com.quarivik.api;

/**
 * Carries one callback to run later. type picks the notify method of FzGameSdk.LoginForwarder or
 * FzGameSdk.PayForwarder, and payload is its argument.
 */
public final class ActionRunnable implements Runnable {
    public final Object payload;
    public final int type;

    public ActionRunnable(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Codes 0 to 2 go to the login cancel, failed and success notifications, and codes 3 to 5
        // to pay fail, success and cancel; the pay order differs from the login order.
        switch (type) {
            case 0:
                FzGameSdk.LoginForwarder.notifyLoginCancel((String) payload);
                break;
            case 1:
                FzGameSdk.LoginForwarder.notifyLoginFailed((String) payload);
                break;
            case 2:
                FzGameSdk.LoginForwarder.notifyLoginSuccess((String) payload);
                break;
            case 3:
                FzGameSdk.PayForwarder.notifyPayFail((String) payload);
                break;
            case 4:
                FzGameSdk.PayForwarder.notifyPaySuccess((String) payload);
                break;
            case 5:
                FzGameSdk.PayForwarder.notifyPayCancel((String) payload);
                break;
            // Any code outside 0 to 5 lands here and casts payload to Exception, so such codes
            // need an Exception payload or run() throws ClassCastException.
            default:
                FzGameSdk.LoginForwarder.notifyLoginSuccessError((Exception) payload);
                break;
        }
    }
}
