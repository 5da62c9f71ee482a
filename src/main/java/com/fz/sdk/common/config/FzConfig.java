/*
 * Holds process-wide static SDK settings that the config callbacks overwrite as server responses
 * arrive, and picks the downloaded background image for the current screen orientation. Fields
 * start with defaults such as packageId -1 and selectionMode 1. The Bitmap fields and webCustomer
 * stay null until their downloads or responses complete, so readers must expect null.
 */
package com.fz.sdk.common.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.fz.sdk.common.dao.AllSwitchReq;
import com.caltetro.sdk.utils.MetaDataUtils;

import java.util.ArrayList;

public class FzConfig {

    /**
     * -1 marks that no id has been set, which makes getGamePackageId fall back to the manifest
     * metadata.
     */
    public static int packageId = -1;
    public static String channelName = "";
    public static boolean fzDebugMode;
    public static boolean loginEnabled;
    public static boolean defaultEnabled = true;

    // 用户协议和隐私协议的Url
    public static String privacyProtocol = "";
    public static String userProtocol = "";
    public static int selectionMode = 1;

    public static int sequence;

    public static boolean loaded;

    public static String webCustomer;
    public static AllSwitchReq allSwitch;
    public static Bitmap floatingIconImage;
    public static Bitmap acrossImage;
    public static Bitmap verticalImage;
    public static Bitmap qrcodeImage;
    public static String wxCommonName = "";
    public static String wxCommonCustomerUrl = "";

    static {
        new ArrayList<>(6);
    }

    public static int getGamePackageId(Context context) {
        // The parsed metadata value is not stored back, so each call re-reads and re-parses it
        // while packageId is -1; parseInt throws NumberFormatException if the value is not an
        // integer.
        return packageId == -1 ? Integer.parseInt(MetaDataUtils.getValue(context, "GAME_PACKAGE_ID")) : packageId;
    }

    public static Bitmap getOrientationImage(final Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return acrossImage;
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return verticalImage;
        } else {
            return null;
        }
    }
}
