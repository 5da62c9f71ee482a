/*
 * Base parse result for API responses: parseJson reads the top-level code and msg, and subclasses
 * such as TokenResult call it before reading their own part of the data.
 */
package com.fz.sdk.common.dao;

import com.caltetro.sdk.utils.JsonParsable;

import org.json.JSONObject;

public class BaseResult implements JsonParsable {

    public static final int SUCCESS_CODE = 1;
    public static final int INVALID_TOKEN = -1;
    public static final int TOKEN_OUT = -2;
    public static final int REFRESH_TOKEN_OUT = -3;

    /**
     * Integer.MIN_VALUE means no code was read, because parseJson was not called, got null or
     * found no "code" key; it matches none of the constants above.
     */
    public int resultCode = Integer.MIN_VALUE;
    public String msg;

    @Override
    public void parseJson(JSONObject dataJSON) {
        if (dataJSON == null) {
            return;
        }
        resultCode = dataJSON.optInt("code", Integer.MIN_VALUE);
        msg = dataJSON.optString("msg", "");
    }

    public String getShortName() {
        return null;
    }

    public JSONObject buildJson() {
        return null;
    }
}
