/*
 * Stand-in for Android_CN_OAID's com.github.gzuliyujiang.oaid.DeviceID (the library is published on
 * JitPack and needs vendor SDKs from the phone makers' own repositories, none reached here). The
 * real getOAID asks the phone maker's identifier service; this stand-in has none to ask and gives
 * the device's Settings.Secure.ANDROID_ID instead, answering at once on the calling thread, and
 * reports an error through the getter when the device has none.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class DeviceID {

    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            getter.onOAIDGetError(new Exception("OAID unavailable: the device has no ANDROID_ID"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
