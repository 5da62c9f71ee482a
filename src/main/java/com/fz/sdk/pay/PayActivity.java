/*
 * Hosts the payment chooser. onCreate posts to the pay switch endpoint for FzConfig.packageId and
 * passes the reply to PayTypeCallback. The user then picks WeChat or Alipay, and the pay button
 * posts an age and amount check whose PayCheckCallback creates the order and hands off to
 * CreateOrderCallback. The order, listener and pay-type result are static, so every step and the
 * web page read the values the caller set. An external WeChat payment returns through
 * onActivityResult with request code 9965, where launchedExternalPay decides between a result
 * query and a failure report.
 */
package com.fz.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fz.sdk.OrderInfo;
import com.fz.sdk.PayListener;
import com.fz.sdk.R;
import com.fz.sdk.SdkApplication;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.pay.dao.PayTypeDao;
import com.fz.sdk.pay.utils.PayUtils;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Payment chooser. The order, listener and pay types sit in static fields shared by every instance
 * and are set before launch.
 */
public class PayActivity extends Activity implements View.OnClickListener {
  public static OrderInfo payOrder;
  public static PayListener payCallback;
  public static PayTypeDao payTypeDao;
  public ConstraintLayout alipayLayout;
  public ConstraintLayout weixinLayout;

  public CheckBox alipayCheckBox;
  public CheckBox weixinCheckBox;

  /**
   * Set to "wxpay" or "alipay" by the option rows, and passed to each callback as it stood when
   * pay was tapped.
   */
  public String payType;
  /**
   * Set by CreateOrderCallback just before the WeChat link starts, and read in onActivityResult.
   */
  public boolean launchedExternalPay;
  /**
   * Epoch milliseconds of the last accepted pay tap. The starting value of 0 lets the first tap
   * through.
   */
  public long lastPayClickTime = 0;

  /**
   * 记录支付事件
   */
  public void logPayEvent(String result) {
    PayUtils.buildAnalytics(this, payOrder, "");
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // Pinning fontScale to 1.0 keeps the layout at its designed size whatever the system font
    // setting. The update runs only when the scale differs, so later calls skip it.
    if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
      Configuration configuration = resources.getConfiguration();
      configuration.fontScale = 1.0f;
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    return resources;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // 9965 is the code CreateOrderCallback uses for the WeChat link.
    if (requestCode == 9965) {
      if (launchedExternalPay) {
        try {
          // A query failure is only logged, and the activity still finishes below.
          PayUtils.queryPayResult(SdkApplication.getApplication(), payOrder, payType, false,
              payCallback);
        } catch (Exception e) {
          SdkUtils.log("PayActivity_" + "onActivityResult,pay query fail" + e.getMessage());
        }
      } else if (payCallback != null) {
        SdkUtils.log("PayActivity_" + "支付回调失败");
        payCallback.onFail(getString(R.string.htsd_pay_fail));
      }
    }
    // Finishes for every request code, not only 9965.
    finish();
  }

  @Override
  public void onBackPressed() {
    if (payCallback != null) {
      // The cancel is logged and reported only when a listener exists, and the activity closes
      // either way.
      logPayEvent("Pay Cancel");
      payCallback.onPayCancel(getString(R.string.htsd_pay_cancel));
    }
    finish();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.deleteIv) {
      payCallback.onPayCancel(getString(R.string.htsd_pay_cancel));
      finish();
    } else if (v.getId() == R.id.weiXinPalCl) {
      // Selecting a row checks its box and clears the other, so the two boxes never show checked
      // together from these taps.
      payType = "wxpay";
      alipayCheckBox.setChecked(false);
      weixinCheckBox.setChecked(true);
    } else if (v.getId() == R.id.alipayPlayCl) {
      payType = "alipay";
      alipayCheckBox.setChecked(true);
      weixinCheckBox.setChecked(false);
    } else if (v.getId() == R.id.payButton) {
      // Taps within 3000 ms of the last accepted one are refused. With lastPayClickTime at 10000,
      // a tap at 12500 gives 2500 and shows the toast, while a tap at 13001 gives 3001 and goes
      // through.
      if (System.currentTimeMillis() - lastPayClickTime > 3000) {
        // Copied so the callbacks keep this choice even if another row is tapped while the request
        // is in flight.
        String payType = this.payType;
        // Dismissing first keeps a single wait dialog showing. PayCheckCallback dismisses it.
        WaitDialogHelper.dismissWaitDialog();
        WaitDialogHelper.showWaitDialog(this);
        String token = AccountHelper.getToken(this);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", token);
        // Falls back to -1 when no age is stored, and is sent as a string.
        int age = (Integer) SharedPrefsHelper.getInstance(SdkApplication.getApplication())
            .get("dorratia_age", -1);
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.getInstance(this);
        String ageValue = String.valueOf(age);
        // The amount is sent as a string here, while the order request sends it as a number.
        String amount = "" + payOrder.amount;
        JSONObject params = null;
        try {
          params = new JSONObject();
          params.put("age", ageValue);
          params.put("amount", amount);
        } catch (Exception e) {
          e.printStackTrace();
        }
        paramsBuilder.appendCommonParams(params);
        String postBody = params.toString();
        HttpRequests.postWithTokenRetry(this,
            SdkUtils.baseUrl + "/sdk/indulge/payCheck", headers, postBody,
            new PayCheckCallback(this, payType));
        // Stamped after the request is queued, so the 3000 ms window starts from this tap.
        lastPayClickTime = System.currentTimeMillis();
      } else {
        UiUtils.showToast(this, "请勿重复下单！");
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before super.onCreate adds any content. On API 28 and
    // later, the cutout mode lets content extend into the short-edge notch area.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    }
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Touches outside the window do not close the chooser.
    setFinishOnTouchOutside(false);
    super.onCreate(savedInstanceState);

    WaitDialogHelper.dismissWaitDialog();
    WaitDialogHelper.showWaitDialog(this);
    String token = AccountHelper.getToken(this);
    HashMap<String, String> headers = new HashMap<>();
    headers.put("token", token);
    String postBody = "";
    // The body is empty and the package id goes in the path. PayTypeCallback takes the reply.
    HttpRequests.postWithTokenRetry(this,
        SdkUtils.baseUrl + "/sdk/switchs/pay/" + FzConfig.packageId,
        headers, postBody,
        new PayTypeCallback(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
