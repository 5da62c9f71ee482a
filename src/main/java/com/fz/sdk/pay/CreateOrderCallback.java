/*
 * Handles the create-order reply for the pay chooser and sends the user to the matching payment
 * surface. A missing body or a resultCode other than 1 reports failure through PayActivity's
 * static listener and closes the chooser. On devices that DeviceUtils.isAntiFakeDevice flags, the
 * order's codeUrl is shown in a QR dialog. Otherwise "wxpay" opens h5WeixinUrl as an external link
 * with request code 9965, which PayActivity.onActivityResult handles, and every other type opens
 * the order body in PayWebActivity. It reads and writes static order and listener fields on both
 * activities, so those must be set before this callback runs.
 */
package com.fz.sdk.pay;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fz.sdk.PayListener;
import com.fz.sdk.R;
import com.fz.sdk.SdkApplication;
import com.fz.sdk.SdkCallback;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.utils.DeviceUtils;
import com.fz.sdk.common.views.ClickHandler;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.dialog.QrCodeDialog;
import com.fz.sdk.pay.dao.PayOrderDao;
import com.fz.sdk.pay.dao.PayReportDao;
import com.fz.sdk.pay.utils.PayUtils;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

public class CreateOrderCallback implements HttpCallback {
  public final PayActivity activity;

  /**
   * Fixed when the order request is sent. It picks the branch taken and is passed on to the result
   * query.
   */
  public final String payType;

  public CreateOrderCallback(PayActivity activity, String payType) {
    this.activity = activity;
    this.payType = payType;
  }

  @Override public void onSuccess(HttpResponse response) {
    PayOrderDao orderDao = SdkUtils.fromJson(PayOrderDao.class, response.body.toString());
    SdkUtils.log("PayActivity_" + "get oder response,responseContent is " + response.body);
    // Dismissed before any branch, so every outcome, including the early returns, leaves no wait
    // dialog showing.
    WaitDialogHelper.dismissWaitDialog();
    // An unparsable body and a resultCode of 0 both end here.
    if (orderDao == null || orderDao.resultCode != 1) {
      activity.logPayEvent("Create Order Failed");
      PayActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_getorder_fail));
      activity.finish();
      return;
    }
    if (DeviceUtils.isAntiFakeDevice(activity)) {
      String url = orderDao.codeUrl;
      // On such a device, an empty or missing codeUrl shows nothing and leaves the chooser open.
      if (url != null && !url.isEmpty()) {
        String productName = PayActivity.payOrder.productName;
        QrCodeDialog dialog = new QrCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("productName", productName);
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        dialog.otherPayListener = new ClickHandler(this, 7);
        // onOrderCreated reports success only when a listener is set. onError passes the order,
        // payType and listener to PayUtils.queryPayResult, then closes the chooser.
        dialog.payResultListener = new SdkCallback() {
              @Override public void onOrderCreated(PayReportDao dao) {
                PayListener listener = PayActivity.payCallback;
                if (listener != null) {
                  listener.onSuccess("支付成功，请在游戏内查看发货情况");
                }
              }

              @Override public void onError(String errCode) {
                PayUtils.queryPayResult(SdkApplication.getApplication(), PayActivity.payOrder,
                    payType, false, PayActivity.payCallback);
                activity.finish();
              }
            };
        FragmentManager fragmentManager = activity.getFragmentManager();
        dialog.show(fragmentManager, "QRCodeDialog");
      }
    } else if (payType.equals("wxpay")) {
      String url = orderDao.h5WeixinUrl;
      // Only a WeChat pay deep link is accepted. A missing or any other link fails without
      // finishing the activity.
      if (url == null || !url.startsWith("weixin://wap/pay?")) {
        activity.logPayEvent("Create Order Failed");
        PayActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_getorder_fail));
        return;
      }
      try {
        // Set before launching so that PayActivity.onActivityResult, on request code 9965, queries
        // the result instead of reporting failure.
        activity.launchedExternalPay = true;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivityForResult(intent, 9965);
      } catch (Exception e) {
        activity.logPayEvent("Open Pay URL Failed");
        PayActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_getorder_fail));
        e.printStackTrace();
        activity.finish();
      }
    } else {
      String url = orderDao.body;
      SdkUtils.log("PayActivity_" + "pay by web");

      // PayWebActivity reads its own static copies, so they are filled from PayActivity before it
      // starts or fails.
      PayWebActivity.payCallback = PayActivity.payCallback;
      PayWebActivity.payOrder = PayActivity.payOrder;
      if (SdkUtils.isEmpty(url)) {
        SdkUtils.log("PayWebActivity_" + "payurl is null");
        if (PayWebActivity.payCallback != null) {
          PayWebActivity.payCallback.onFail("支付失败");
        }
      } else {
        // origin becomes the referer_url extra, which PayWebActivity sends as the Referer header
        // on WeChat pages.
        String origin = SdkUtils.isEmpty("") ? "https://h5.portal.example" : "";
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("referer_url", origin);
        // NEW_TASK lets the web page outlive the chooser, which finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, PayWebActivity.class);
        activity.startActivity(intent);
      }
      // Runs on both the empty-URL path and the launch path.
      activity.finish();
    }
  }

  /**
   * A failed request follows the bad-result path: dismiss, log, report, close.
   */
  @Override public void onFailure(HttpRequest request, Exception e) {
    SdkUtils.log("PayActivity_" + "get order error");
    WaitDialogHelper.dismissWaitDialog();
    activity.logPayEvent("Create Order Failed");
    PayActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_getorder_fail));
    activity.finish();
  }
}
