/*
 * Reads the device's Wi-Fi MAC address through WifiManager, turning every failure or placeholder
 * into an empty string so callers never get null.
 */
package com.dorratia.cdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MacUtils {

    /**
     * The Wi-Fi MAC address, or "" when the device gives none (Android 6+ answers the fixed
     * 02:00:00:00:00:00 to apps).
     */
    public static String getMacAddress(Context context) {
        try {
            // The application context keeps the system service from holding on to an Activity.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null || "02:00:00:00:00:00".equals(mac) ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
