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
    public static int PAYPAY_WAHT = 0;

    public JsInterface(Activity act, Handler handler) {
        this.handler=handler;
        this.act=act;
    }

    /**
     * Called from page JavaScript on a WebView background thread. The values are passed through
     * the handler so they are processed on its thread.
     */
    @JavascriptInterface
    public void callback(String result1,String result2){
        SdkUtils.log("js call back executed");
        Message message = handler.obtainMessage();
        // Receivers identify this message by what, which is 0 unless PAYPAY_WAHT is reassigned.
        message.what=PAYPAY_WAHT;
        Bundle bundle = new Bundle();
        bundle.putString("resultCode",result1);
        bundle.putString("resultDes",result2);
        message.setData(bundle);
        handler.sendMessage(message);
    }

}
