/*
 * Extends BaseResult so that, after the shared code and msg are read, token and refreshToken are
 * also read from the nested "data" object of the response.
 */
package com.fz.sdk.common.dao;

import org.json.JSONObject;

public class TokenResult extends BaseResult {

    public String token;
    public String refreshToken;

    @Override
    public void parseJson(JSONObject dataJSON) {
        super.parseJson(dataJSON);
        if (dataJSON == null) {
            return;
        }
        try {
            // getJSONObject throws JSONException when "data" is missing or not an object; the
            // catch below logs it and leaves both tokens null, while resultCode and msg stay set.
            JSONObject data = dataJSON.getJSONObject("data");
            if (data != null) {
                token = data.optString("token", "");
                refreshToken = data.optString("refreshToken", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }
}
