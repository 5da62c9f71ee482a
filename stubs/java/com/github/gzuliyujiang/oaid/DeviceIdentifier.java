/*
 * Stand-in for Android_CN_OAID's com.github.gzuliyujiang.oaid.DeviceIdentifier (the library is
 * published on JitPack, not on a registry reached here): DeviceID asks the device itself, so
 * register has nothing to keep.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    public static void register(Application app) {
    }
}
