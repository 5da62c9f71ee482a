/*
 * Checks with the server whether an order was paid, retrying through delayed tasks on a
 * main-looper Handler. queryPayResult builds the analytics event and request body, then schedules
 * attempt 0 after 500 ms. Each attempt posts an OrderStateTask whose callback either schedules the
 * next attempt or records the outcome and notifies the PayListener. The json object and analytics
 * event are shared by every attempt of one query, and pendingQuery always holds the most recently
 * scheduled task.
 */
package com.fz.sdk.pay.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fz.sdk.OrderInfo;
import com.fz.sdk.PayListener;
import com.fz.sdk.R;
import com.fz.sdk.SdkApplication;
import com.fz.sdk.SdkCallback;
import com.fz.sdk.SdkHolder;
import com.fz.sdk.analytics.EventPurchaseOrder;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.utils.DeviceUtils;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.pay.dao.PayReportDao;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 */
public class PayUtils {

    /**
     * 延时队列
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 待执行的支付查询请求
     */
    public static Runnable pendingQuery;

    /**
     * A null order yields an empty event with no fields set.
     */
    public static EventPurchaseOrder buildAnalytics(Context context, OrderInfo order, String channel) {
        if (order == null) {
            return new EventPurchaseOrder();
        }
        EventPurchaseOrder analytics = new EventPurchaseOrder();
        analytics.payChannel = channel;
        analytics.productId = order.productId;
        analytics.productName = order.productName;
        analytics.amount = order.amount;
        // This writes "" back into the caller's OrderInfo when productType is null or empty, so
        // the order itself is changed.
        if (TextUtils.isEmpty(order.productType)){
            order.productType = "";
        }
        analytics.productType = order.productType;
        analytics.gameOrderNo = order.gameOrderNo;
        analytics.roleId = order.roleId;
        analytics.gameId = "" + SdkHolder.gameId;
        analytics.oaid = DeviceUtils.getOaid(context);
        analytics.playId = order.playId;
        return analytics;
    }
    
    /**
     * 主动查询支付结果是否成功
     */
    public static void queryPayResult(final Context context, OrderInfo orderInfo, String payChannel,
                                      boolean query, PayListener payListener) {
        // 订单查询中
        SdkUtils.log("开始查询订单支付是否成功");
        final EventPurchaseOrder analytics = buildAnalytics(context, orderInfo, payChannel);
        // 公共参数
        Map<String, String> params = new HashMap<>();
        params.put("token", AccountHelper.getToken(context));
        // 上传信息
        RequestParamsBuilder builder = RequestParamsBuilder.getInstance(context);
        // If a put fails, the exception is caught and the query still goes ahead with a partly
        // filled body.
        JSONObject request = null;
        try {
            request = new JSONObject();
            request.put("gameOrderNo", orderInfo.gameOrderNo);
            request.put("gameId", SdkHolder.gameId);
            request.put("amount", orderInfo.amount);
            request.put("roleId", orderInfo.roleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.appendCommonParams(request);
        // Starts at attempt 0 with a 500 ms delay; later attempts use the delays chosen in the
        // callback.
        queryOrderWithRetry(context, params, request, payListener, analytics, 0, 500, query);
    }

    /**
     * 支付订单查询
     * <br>
     *
     * @param attempt 当前重试次数
     * @param delayMs 本次执行前延迟毫秒数
     */
    public static void queryOrderWithRetry(
        final Context context,
        final Map<String, String> params,
        final JSONObject json,
        final PayListener payListener,
        final EventPurchaseOrder analytics,
        final int attempt,
        final int delayMs,
        final boolean query
    ) {
        // Receives the outcome of this single attempt and decides whether to retry or finish.
        final SdkCallback callback = new SdkCallback() {

            @Override
            public void onError(String msg) {
                Log.i("PaySdk", "订单查询失败：" + msg);
                // In query mode, every error schedules another attempt after 2000 ms, with no cap
                // on attempts.
                if (query) {
                    // 查询中继续查询
                    queryOrderWithRetry(context, params, json, payListener, analytics, attempt + 1, 2000, true);
                } else {
                    // 首次查询失败时反馈一次支付失败回调
                    if (attempt == 0 && payListener != null) {
                        Log.i("PaySdk", "支付回调失败:" + msg);
                        payListener.onFail(SdkApplication.getApplication().getString(R.string.htsd_pay_fail));
                    }
                    // Without query mode, attempts 0 to 3 each retry after 60 s, so four queries
                    // run in all. For example, attempt 0 fails at 500 ms and triggers onFail, and
                    // attempts 1, 2 and 3 follow a minute apart. When attempt 3 also fails, a
                    // failure record is sent and retrying stops.
                    if (attempt < 3) {
                        queryOrderWithRetry(context, params, json, payListener, analytics, attempt + 1, 60 * 1000, false);
                    } else {
                        // 重试三次后上报 Record
                        ApiClient.ApiClientHolder.INSTANCE.reportRecord(3, 0, json.toString(), msg);
                    }
                }

            }

            @Override
            public void onOrderCreated(PayReportDao result) {
                Log.i("PaySdk", "订单查询查询成功！");
                // When report is false, the listener is never called and only the record below is
                // sent.
                if (result.report){
                    Log.i("PaySdk", "开始调用媒体上报付费事件！");
                    // 使用查询接口返回的amount
                    if (result.amount != -1) {
                        analytics.amount = result.amount;
                    }
                    try {
                        // This mutates the shared request object, so reportAmount appears in the
                        // record sent just below.
                        json.put("reportAmount", analytics.amount);
                    } catch (JSONException e) {
                        SdkUtils.log("Upload amount fail");
                    }
                    // Record 上报
                    ApiClient.ApiClientHolder.INSTANCE.reportRecord(3, 1, json.toString(), "success");
                    // 支付成功时反馈一次支付回调
                    if (payListener != null && attempt == 0 && !query) {
                        Log.i("PaySdk", "支付回调成功");
                        payListener.onSuccess(SdkApplication.getApplication().getString(R.string.htsd_pay_success));
                    } else if (payListener != null && query) {
                        Log.i("PaySdk", "支付回调成功");
                        payListener.onSuccess(SdkApplication.getApplication().getString(R.string.htsd_pay_success));
                    }
                } else {
                    // 不上报，只进行记录
                    ApiClient.ApiClientHolder.INSTANCE.reportRecord(4, 1, json.toString(), "success");
                }
            }
        };
        // The task runs on the main looper after delayMs, and pendingQuery is overwritten with
        // each newly scheduled attempt.
        mainHandler.postDelayed(pendingQuery = new OrderStateTask(params, json, callback), delayMs);
    }
}
