/*
 * Runnable that performs one order-state query, posting the JSON body and the base params to the
 * orderState endpoint. Results are routed through an OrderStateCallback to the given SdkCallback.
 */
package com.fz.sdk.pay.utils;

import com.fz.sdk.SdkCallback;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.HttpRequests;

import java.util.Map;

import org.json.JSONObject;

/**
 * 查询订单状态的任务
 */
public final class OrderStateTask implements Runnable {

    /**
     * 基本参数
     */
    public final Map params;

    /**
     * 请求参数
     */
    public final JSONObject json;

    /**
     * 请求回调
     */
    public final SdkCallback callback;

    public OrderStateTask(Map params, JSONObject json, SdkCallback callback) {
        this.params = params;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // json must be non-null; a null json makes toString throw here.
            HttpRequests.postRequest(SdkUtils.baseUrl + "/sdk/pay/ext/orderState", params, json.toString(), new OrderStateCallback(callback));
        } catch (Exception e) {
            // Exceptions raised while building or sending the request reach the same onError as
            // server errors, so callers' retry logic treats them alike.
            callback.onError(e.getMessage());
        }
    }
}
