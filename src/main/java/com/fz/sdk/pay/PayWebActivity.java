/*
 * Shows the web payment page that CreateOrderCallback opens for orders that are not sent to the
 * WeChat app, with the order and listener copied into its static fields. onCreate reads the url
 * and referer_url extras. A URL containing wx.tenpay.com is loaded directly with a Referer header,
 * and any other URL is encoded and passed as the query string of a bundled Alipay asset page.
 * payChannel records which of the two was chosen and goes to the result query when request code
 * 9965 returns with payStarted set.
 */
package com.fz.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fz.sdk.OrderInfo;
import com.fz.sdk.PayListener;
import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.pay.utils.PayUtils;

import java.net.URLEncoder;
import java.util.HashMap;

public class PayWebActivity extends Activity {
  public static PayListener payCallback;
  public static OrderInfo payOrder;
  /**
   * Static, and overwritten from the referer_url extra on every create.
   */
  public static String refererUrl = "";
  public WebView webView;
  public String url;
  /**
   * Reset on each create. onActivityResult uses it to choose between a result query and a failure
   * report.
   */
  public boolean payStarted = false;
  public String payChannel = "";

  /**
   * Undoes URLEncoder escapes for a fixed set of URL characters while keeping spaces escaped, so
   * the result stays usable as a query string. Order matters: "+" becomes %20 before %2B becomes
   * "+", so "a b+c", encoded as "a+b%2Bc", comes back as "a%20b+c". Escapes not listed, such as
   * %25 or non-ASCII bytes, stay as they are.
   */
  public String decodeUrl(String encoded) {
    return encoded.replace("+", "%20")
        .replace("%3D", "=")
        .replace("%3A", ":")
        .replace("%2F", "/")
        .replace("%3F", "?")
        .replace("%2B", "+")
        .replace("%3B", ";")
        .replace("%2C", ",")
        .replace("%21", "!")
        .replace("%26", "&")
        .replace("%27", "'")
        .replace("%28", "(")
        .replace("%29", ")")
        .replace("%7E", "~");
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // Same font-scale pin as PayActivity, so the page keeps its designed text size.
    if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
      Configuration configuration = resources.getConfiguration();
      configuration.fontScale = 1.0f;
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    return resources;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Uses the same request code as PayActivity. Once payStarted is set it asks the server for the
    // result, otherwise it reports failure; the page finishes either way.
    if (requestCode == 9965) {
      if (payStarted) {
        try {
          PayUtils.queryPayResult(this, payOrder, payChannel, false, payCallback);
        } catch (Exception e) {
          SdkUtils.log("PayWebActivity_" + "onActivityResult,pay query fail:" + e.getMessage());
        }
      } else if (payCallback != null) {
        SdkUtils.log("PayWebActivity_" + "支付回调失败");
        payCallback.onFail(getString(R.string.htsd_pay_fail));
      }
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Back reports a cancel only when a listener exists, and the page closes either way.
    if (payCallback != null) {
      payCallback.onPayCancel(getString(R.string.htsd_pay_cancel));
    }
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate but before setContentView, which is the latest point the window
    // accepts it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.htsd_pay_web_activity);
    webView = findViewById(R.id.htsd_pay_wv);

    Intent intent = getIntent();
    url = intent.getStringExtra("url");
    refererUrl = intent.getStringExtra("referer_url");

    payStarted = false;
    // Pages load without the cache or database storage but with DOM storage and JavaScript, and
    // file URLs may not reach other files or origins.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setDatabaseEnabled(false);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebViewClient(new PayWebViewClient(this));
    // The wait dialog stays up until it is dismissed elsewhere or in onDestroy.
    WaitDialogHelper.showWaitDialog(this);

    if (url.contains("wx.tenpay.com")) {
      payChannel = "weixin";
      HashMap<String, String> extraHeaders = new HashMap<String, String>();
      // The Referer comes from the extra, which CreateOrderCallback fills with its origin value.
      extraHeaders.put("Referer", refererUrl);
      webView.loadUrl(url, extraHeaders);
    } else {
      payChannel = "alipay";
      try {
        String encodedUrl = decodeUrl(URLEncoder.encode(url));
        String urlfull = "file:///android_asset/web/alipay.html?" + encodedUrl;
        webView.loadUrl(urlfull);
      } catch (Exception e) {
        // If encoding or loading throws, the failure goes through the listener and the page
        // closes.
        payCallback.onFail(getString(R.string.htsd_pay_fail));
        WaitDialogHelper.dismissWaitDialog();
        finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Keeps the wait dialog shown in onCreate from outliving the page.
    WaitDialogHelper.dismissWaitDialog();
  }

  @Override
  public void onRestart() {
    super.onRestart();
  }
}
