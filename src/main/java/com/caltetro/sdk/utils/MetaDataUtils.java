/*
 * Looks up values in the app's own manifest meta-data Bundle, fetching it again through
 * PackageManager on every call. Both readers treat a missing Bundle as no value: getValue answers
 * null and getInt answers 0.
 */
package com.caltetro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class MetaDataUtils {

    /**
     * The value as text, or null when the key is absent. A value like android:value="1001" or
     * "true" is stored as an Integer or a Boolean, so it is turned into text here.
     */
    public static String getValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || !metaData.containsKey(key)) {
            return null;
        }
        return String.valueOf(metaData.get(key));
    }

    /**
     * The value as an int, or 0 when the key is absent or not a number.
     */
    public static int getInt(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt falls back to 0 when the stored value is not an Integer. For example,
        // android:value="1001" gives 1001, while "abc" (a String) or "true" (a Boolean) gives 0.
        return metaData == null ? 0 : metaData.getInt(key, 0);
    }

    private static Bundle getMetaData(Context context) {
        try {
            // The GET_META_DATA flag is required; without it ApplicationInfo.metaData is null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // This is reached only when the package's own name cannot be resolved; callers then
            // see null or 0.
            return null;
        }
    }
}
