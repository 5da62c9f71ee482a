/*
 * Implementers need an accessible no-argument constructor, because SdkUtils.fromJson creates them
 * reflectively and then calls parseJson.
 */
package com.caltetro.sdk.utils;

import org.json.JSONObject;

/**
 * A result that fills itself from a response JSON object.
 */
public interface JsonParsable {
    void parseJson(JSONObject json);
}
