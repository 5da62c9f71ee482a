/*
 * Handles the customer-service config response by copying its text fields into FzConfig. When a QR
 * code URL is present, it also starts a download whose QrcodeImageCallback later fills
 * FzConfig.qrcodeImage.
 */
package com.fz.sdk.common.config;

import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.http.ApiCallback;

import org.json.JSONObject;

public class CustomerConfigCallback extends ApiCallback {

    @Override
    public void onDataObject(JSONObject data) {
        FzConfig.webCustomer = data.optString("webCustomer");
        String qrcodeCustomer = data.optString("qrcodeCustomer");
        // optString returns an empty string for a missing key, so the empty check is what skips
        // the download when the response carries no QR code URL.
        if (qrcodeCustomer != null && !qrcodeCustomer.isEmpty()) {
            HttpRequests.sendWithHandler(qrcodeCustomer, new QrcodeImageCallback());
        }
        FzConfig.wxCommonName = data.optString("wxCommonName");
        FzConfig.wxCommonCustomerUrl = data.optString("wxCommonCustomerUrl");
    }

    @Override
    public void onError(String msg, int code, int httpCode) {
        super.onError(msg, code, httpCode);
    }
}
