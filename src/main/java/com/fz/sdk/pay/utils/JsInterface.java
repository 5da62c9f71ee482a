/*
 * Bridge object that page JavaScript can call to pass back a payment result. It turns each call
 * into a Message carrying "resultCode" and "resultDes" and sends it to the given Handler.
 * JavascriptInterface methods run on a WebView background thread, so the result is handled on the
 * handler's own thread.
 */
package com.fz.sdk.pay.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.fz.sdk.announcement.SdkUtils;

public class JsInterface {
    public Activity act;
    public Handler handler;
    /**
     * Static, so a reassignment changes the message code for every instance.
     */
    public static int PAY_RESULT_WHAT = 0;

    public JsInterface(Activity act, Handler handler) {
        this.handler=handler;
        this.act=act;
    }

    @JavascriptInterface
    public void callback(String resultCode,String resultDes){
        SdkUtils.log("js call back executed");
        Message message = handler.obtainMessage();
        // Receivers identify this message by what, which is 0 unless PAY_RESULT_WHAT is reassigned.
        message.what=PAY_RESULT_WHAT;
        Bundle bundle = new Bundle();
        bundle.putString("resultCode",resultCode);
        bundle.putString("resultDes",resultDes);
        message.setData(bundle);
        handler.sendMessage(message);
    }

}
