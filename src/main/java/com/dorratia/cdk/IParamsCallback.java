/*
 * Two-outcome callback: success receives the parsed data object, while fail carries no detail.
 */
package com.dorratia.cdk;

import org.json.JSONObject;

/**
 * Receives the "data" object of the channel params request, on the OkHttp worker thread.
 */
public interface IParamsCallback {
    void success(JSONObject data);

    void fail();
}
