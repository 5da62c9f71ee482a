/*
 * Drives the web page that runs a payment. It dismisses the wait dialog when a page finishes
 * loading. A load error or a certificate error ends the flow: a load error reports payment failure
 * and closes the activity, and a certificate error cancels the load. URLs with the WeChat or
 * Alipay app-payment prefixes are handed to an external app rather than loaded in the page.
 */
package com.fz.sdk.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;

public class PayWebViewClient extends WebViewClient {

    public final PayWebActivity activity;

    public PayWebViewClient(PayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WaitDialogHelper.dismissWaitDialog();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        SdkUtils.log("PayWebActivity_onReceivedError,pay fail");
        PayWebActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_fail));
        activity.finish();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
        // The handler is cancelled above, so the page with the certificate error never loads.
        SdkUtils.log("PayWebActivity_onReceivedSslError");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only these two URL prefixes are intercepted; every other URL gets the default WebView
        // handling.
        if (!url.startsWith("weixin://wap/pay?") && !url.startsWith("alipays://platformapi/startApp")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Set before the launch, so the flag is already true even if the launch throws below.
        activity.payStarted = true;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The external app's result comes back to the activity under request code 9965.
            activity.startActivityForResult(intent, 9965);
        } catch (Exception exception) {
            SdkUtils.log("PayWebActivity_usi pay exception,pay fail");
            UiUtils.showToastRes(activity, R.string.htsd_pay_tip);
            PayWebActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_fail));
            WaitDialogHelper.dismissWaitDialog();
            activity.finish();
        }
        // Returning true stops the WebView from trying to load the app scheme itself.
        return true;
    }
}
