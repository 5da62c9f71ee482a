/*
 * Small UI helpers: screen width in pixels, and short toasts that log any failure through
 * SdkUtils.logError instead of throwing.
 */
package com.fz.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.fz.sdk.announcement.SdkUtils;

/**
 * Show toast on screen
 */
public class UiUtils {
    public static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display, so the result is the current display width in pixels.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static void showToastRes(Context context, @StringRes int stringRes) {
        try {
            // An unknown resource id throws inside the try, so it is logged instead of reaching
            // the caller.
            Toast.makeText(context, context.getString(stringRes), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            SdkUtils.logError(e.getMessage());
        }
    }

    public static void showToast(Context context, CharSequence text) {
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            SdkUtils.logError(e.getMessage());
        }
    }
}
