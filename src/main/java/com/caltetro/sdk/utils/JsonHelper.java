/*
 * Serializes any object to JSON text through one Gson instance reused by every call.
 */
package com.caltetro.sdk.utils;

import com.google.gson.Gson;

public class JsonHelper {

    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
