/*
 * Stand-in for the emulator check of the "antifake" device-id library, with a name of its own
 * (com.snail.antifake.deviceid.EmulatorCheck.isEmulator(Context)); no package registry serves it.
 * It tells whether the device looks like an emulator from the android.os.Build fields that
 * emulator images carry (generic fingerprints, goldfish/ranchu/vbox hardware, SDK product and
 * model names).
 */
package com.snail.antifake.deviceid;

import android.content.Context;
import android.os.Build;

public final class EmulatorCheck {

    private EmulatorCheck() {
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk_gphone")
                || Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.contains("vbox86p")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
