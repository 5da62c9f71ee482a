/*
 * Lazily creates one process-wide wrapper around a private SharedPreferences file and reads or
 * writes values by their runtime type. getInstance uses double-checked locking over a volatile
 * field. Only the first call's context is used, and only for its application context, so no
 * Activity is kept. get dispatches on the default's type and put on the value's type. Every put is
 * applied asynchronously.
 */
package com.caltetro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole SDK (the com.dorratia.cdk layer uses the same one).
 * get returns a value of the default's type; put picks the editor method from the value's type.
 */
public class SharedPrefsHelper {

    /**
     * Renaming this file leaves everything already stored behind, including values that other
     * layers read through the same file.
     */
    public static final String FILE_NAME = "fz_sdk_prefs";

    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    private static volatile SharedPrefsHelper instance;

    private final SharedPreferences prefs;

    private SharedPrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new SharedPrefsHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * A default that is not a String, Integer, Boolean, Long or Float reads the stored text, or
     * null when nothing is stored.
     */
    public Object get(String key, Object defaultValue) {
        // Reading a key that was stored with another type throws ClassCastException from
        // SharedPreferences. For example, get("k", 0) throws on a key that was put as the String
        // "5".
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            // The cast cannot meet null here, because instanceof is false for null; a null default
            // falls through to the final getString.
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        return prefs.getString(key, null);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A Double or Short matches none of these branches and is stored as text, so 1.5d becomes
        // "1.5", and reading it back needs a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // putString with null is equivalent to removing the key in SharedPreferences.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after this sees the new value.
        editor.apply();
    }
}
