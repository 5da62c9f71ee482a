/*
 * Handles the pay check reply and, when it passes, builds and sends the create-order request. A
 * resultCode of 1 copies every field of PayActivity's static order into JSON and adds the common
 * parameters. It then posts to one of four create endpoints chosen by device type and payType, and
 * CreateOrderCallback takes the reply. Any other code shows the server message in a TipDialog and
 * reports failure while leaving the chooser open. A network failure reports failure and closes the
 * chooser.
 */
package com.fz.sdk.pay;

import android.text.TextUtils;

import com.fz.sdk.OrderInfo;
import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.dao.BaseResult;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.DeviceUtils;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.views.ClickHandler;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.dialog.TipDialog;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class PayCheckCallback implements HttpCallback {
  public final PayActivity activity;

  public final String payType;

  public PayCheckCallback(PayActivity activity, String payType) {
    this.activity = activity;
    this.payType = payType;
  }


  @Override public void onSuccess(HttpResponse response) {
    WaitDialogHelper.dismissWaitDialog();
    BaseResult result = SdkUtils.fromJson(BaseResult.class, response.body.toString());
    SdkUtils.log("PayActivity_" + "get oder response,responseContent is " + response.body);
    // An unparsable body is dropped with no report: the wait dialog is already gone and the
    // chooser stays open.
    if (result == null) {
      return;
    }

    if (result.resultCode == 1) {
      // A new wait dialog covers the create-order request, and CreateOrderCallback dismisses it.
      WaitDialogHelper.showWaitDialog(activity);
      String token = AccountHelper.getToken(activity);
      HashMap<String, String> headers = new HashMap<>();
      headers.put("token", token);

      RequestParamsBuilder paramsBuilder = RequestParamsBuilder.getInstance(activity);
      OrderInfo order = PayActivity.payOrder;
      String openId = order.openId;
      int roleLevel = order.roleLevel;
      String roleName = order.roleName;
      String roleId = order.roleId;
      String productId = order.productId;
      String productName = order.productName;
      int amount = order.amount;
      String gameOrderNo = order.gameOrderNo;
      // Empty or null optional fields become "" and are written back into the shared order, so
      // later readers see the value that was sent.
      if (TextUtils.isEmpty(order.extension)) {
        order.extension = "";
      }
      String extension = order.extension;
      String sign = order.sign;
      String areaId = order.areaId;
      if (TextUtils.isEmpty(order.areaName)) {
        order.areaName = "";
      }
      String areaName = order.areaName;
      int vipGrade = order.vipGrade;
      if (TextUtils.isEmpty(order.productDesc)) {
        order.productDesc = "";
      }
      String productDesc = order.productDesc;
      if (TextUtils.isEmpty(order.timestamp)) {
        order.timestamp = "";
      }
      String timestamp = order.timestamp;
      String gameNotifyUrl = order.gameNotifyUrl;
      JSONObject params = null;
      try {
        params = new JSONObject();
        // gamePackageId is always sent as 0 from this path.
        params.put("gamePackageId", 0);
        params.put("openId", openId);
        params.put("gameOrderNo", gameOrderNo);
        params.put("areaId", areaId);
        params.put("areaName", areaName);
        params.put("vipGrade", vipGrade);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("amount", amount);
        params.put("gameNotifyUrl", gameNotifyUrl);
        params.put("sign", sign);
        params.put("productDesc", productDesc);
        params.put("extension", extension);
        params.put("timestamp", timestamp);
        params.put("paySystem", "android");
      } catch (Exception e) {
        e.printStackTrace();
      }
      paramsBuilder.appendCommonParams(params);
      String postBody = params.toString();

      String url;
      // On devices DeviceUtils.isAntiFakeDevice flags, wxpay uses jsapiQrcode and anything else
      // uses aliPay native. On other devices, wxpay uses h5Weixin and anything else uses aliPay
      // h5. Any payType other than "wxpay", null included, takes the Alipay endpoint.
      if (DeviceUtils.isAntiFakeDevice(activity)) {
        url = "wxpay".equals(payType) ? SdkUtils.baseUrl + "/sdk/pay/create/wxPay/jsapiQrcode":
            SdkUtils.baseUrl + "/sdk/pay/create/aliPay/native";
      } else {
        url = "wxpay".equals(payType) ? SdkUtils.baseUrl + "/sdk/pay/create/wxPay/h5Weixin":
            SdkUtils.baseUrl + "/sdk/pay/create/aliPay/h5";
      }
      HttpRequests.postWithTokenRetry(activity, url, headers, postBody,
          new CreateOrderCallback(
              activity, payType));
    } else {
      TipDialog dialog = new TipDialog();
      // The server message is shown as HTML content and also passed to the listener's onFail.
      dialog.contentHtml = result.msg;
      dialog.show(activity.getFragmentManager(), TipDialog.TAG);
      dialog.confirmListener = new ClickHandler(this, 6);
      PayActivity.payCallback.onFail(result.msg);
    }
  }

  @Override public void onFailure(HttpRequest request, Exception e) {
    SdkUtils.log("PayActivity_" + "get pay check url error");
    WaitDialogHelper.dismissWaitDialog();
    // A refused check leaves the chooser open, but a failed request closes it.
    PayActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_paycheck_fail));
    activity.finish();
  }
}
