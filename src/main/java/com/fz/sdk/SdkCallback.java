/*
 * Callback that reports either an error message or the report data of a created order.
 */
package com.fz.sdk;

import com.fz.sdk.pay.dao.PayReportDao;

public interface SdkCallback {

    void onError(String error);

    void onOrderCreated(PayReportDao payReportDao);
}
