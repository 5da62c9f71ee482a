/*
 * Base HttpCallback that decodes the SDK's reply envelope and fans it out to optional hooks.
 * Transport failures and envelope errors both end in onError, whose default only logs. A subclass
 * that does not override onError still leaves a trace of every failure in logcat. On success the
 * hooks run in a fixed order on the thread that called onSuccess.
 */
package com.fz.sdk.common.http;

import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.dao.BaseResult;

import org.json.JSONObject;

/**
 * The SDK's base API callback. It reads a {code, msg, data} reply: code 1 calls onData(data as
 * text), then onDataObject(data) when data is an object, then onDone(); any other code, an
 * unreadable reply or a failed request calls onError(msg, code, httpCode).
 * Subclasses override the hooks they need.
 */
public abstract class ApiCallback implements HttpCallback {

    /**
     * Success: the "data" value as text ("" when absent).
     */
    public void onData(String data) {
    }

    /**
     * Success with an object as "data".
     */
    public void onDataObject(JSONObject data) {
    }

    /**
     * Failure: code is the reply's code, or -1 when there is none; httpCode is the HTTP status, or
     * -1 when no reply came.
     */
    public void onError(String msg, int code, int httpCode) {
        SdkUtils.log("request failed, code " + code + ", http " + httpCode + ": " + msg);
    }

    /**
     * Success, after onData and onDataObject.
     */
    public void onDone() {
    }

    @Override
    public void onSuccess(HttpResponse response) {
        JSONObject json;
        try {
            // A body that is empty, an array or HTML fails here, and the raw body goes into the
            // error message.
            json = new JSONObject(response.body);
        } catch (Exception ex) {
            onError("unreadable reply: " + response.body, -1, response.code);
            return;
        }
        // A reply without a code gets -1 and is treated as a failure.
        int code = json.optInt("code", -1);
        // Any code other than BaseResult.SUCCESS_CODE counts as a failure, so an envelope with
        // code 0 reaches onError.
        if (code != BaseResult.SUCCESS_CODE) {
            onError(json.optString("msg", ""), code, response.code);
            return;
        }
        // optString gives an object's JSON text, so data {"a":1} arrives as "{"a":1}". onData runs
        // even when data is absent, with "".
        onData(json.optString("data"));
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            onDataObject(data);
        }
        onDone();
    }

    @Override
    public void onFailure(HttpRequest request, Exception ex) {
        // An httpCode of -1 marks that no HTTP reply arrived, and ex.getMessage() can be null.
        onError(ex.getMessage(), -1, -1);
    }
}
