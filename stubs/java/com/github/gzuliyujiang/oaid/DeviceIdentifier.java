/*
 * Stand-in for Android_CN_OAID's com.github.gzuliyujiang.oaid.DeviceIdentifier (the library is
 * published on JitPack, not on a registry reached here): register keeps the application whose
 * device identifiers are asked for later.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {

    static Application application;

    private DeviceIdentifier() {
    }

    public static void register(Application app) {
        application = app;
    }
}
