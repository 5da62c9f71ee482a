package com.google.gson.internal;

import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.fz.sdk.announcement.SdkUtils;

import org.json.JSONObject;

/**
 * The SDK's base API callback (kept under this name, which its callers import). It reads a
 * {code, msg, data} reply: code 1 calls a(data as text), then d(data) when data is an object, then
 * f(); any other code, an unreadable reply or a failed request calls e(msg, code, httpCode).
 * Subclasses override the hooks they need.
 */
public abstract class q implements HttpCallback {

    /**
     * Success: the "data" value as text ("" when absent).
     */
    public void a(String data) {
    }

    /**
     * Success with an object as "data".
     */
    public void d(JSONObject data) {
    }

    /**
     * Failure: code is the reply's code, or -1 when there is none; httpCode is the HTTP status, or
     * -1 when no reply came.
     */
    public void e(String msg, int code, int httpCode) {
        SdkUtils.log("request failed, code " + code + ", http " + httpCode + ": " + msg);
    }

    /**
     * Success, after a and d.
     */
    public void f() {
    }

    @Override
    public void onSuccess(HttpResponse response) {
        JSONObject json;
        try {
            json = new JSONObject(response.body);
        } catch (Exception ex) {
            e("unreadable reply: " + response.body, -1, response.code);
            return;
        }
        int code = json.optInt("code", -1);
        if (code != 1) {
            e(json.optString("msg", ""), code, response.code);
            return;
        }
        a(json.optString("data"));
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            d(data);
        }
        f();
    }

    @Override
    public void onFailure(HttpRequest request, Exception ex) {
        e(ex.getMessage(), -1, -1);
    }
}
