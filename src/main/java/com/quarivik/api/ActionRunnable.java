package com.quarivik.api;

/**
 * Carries one callback to run later. type picks the notify method of FzGameSdk$2/$3, and payload
 * is its argument.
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
        // Types 0 to 5 need a String payload, and any other type needs an Exception. A mismatched
        // payload throws ClassCastException when run, not when constructed.
        switch (type) {
            case 0:
                FzGameSdk$2.notifyLoginCancel((String) payload);
                break;
            case 1:
                FzGameSdk$2.notifyLoginFailed((String) payload);
                break;
            case 2:
                FzGameSdk$2.notifyLoginSuccess((String) payload);
                break;
            case 3:
                FzGameSdk$3.notifyPayFail((String) payload);
                break;
            case 4:
                FzGameSdk$3.notifyPaySuccess((String) payload);
                break;
            case 5:
                FzGameSdk$3.notifyPayCancel((String) payload);
                break;
            default:
                FzGameSdk$2.notifyLoginSuccessError((Exception) payload);
                break;
        }
    }
}
