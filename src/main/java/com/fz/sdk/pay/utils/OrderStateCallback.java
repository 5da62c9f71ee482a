/*
 * Turns the HTTP reply of an order-state query into calls on an SdkCallback. A reply with
 * resultCode 1 goes to onOrderCreated. A reply that did not parse, or any other code, goes to
 * onError, as does a transport failure.
 */
package com.fz.sdk.pay.utils;

import com.fz.sdk.SdkCallback;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.pay.dao.PayReportDao;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

public class OrderStateCallback implements HttpCallback {

    /**
     * 订单状态查询监听
     */
    public final SdkCallback listener;

    public OrderStateCallback(SdkCallback listener){
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        PayReportDao resultDao = SdkUtils.fromJson(PayReportDao.class, httpResponse.body.toString());
        if (resultDao != null && resultDao.resultCode == 1){
            listener.onOrderCreated(resultDao);
        } else {
            // A body that did not parse gives the fixed text "response null"; otherwise the
            // server's msg is passed on.
            listener.onError(resultDao == null ? "response null" : resultDao.msg);
        }
    }

    @Override
    public void onFailure(HttpRequest httpRequest, Exception e) {
        // getMessage can be null, so listeners must accept a null message.
        listener.onError(e.getMessage());
    }
}
