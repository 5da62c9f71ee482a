/*
 * Holds a static game listener and game ID, plus a singleton, created on first access to
 * SingletonHolder, that exposes a public activity field.
 */
package com.fz.sdk;

import android.app.Activity;

public class SdkHolder {

    public static GameSdkListener listener;

    public static int gameId = 0;

    public Activity activity;

    private SdkHolder() {
    }


    public static class SingletonHolder {
        public static final SdkHolder INSTANCE = new SdkHolder();
    }
}
