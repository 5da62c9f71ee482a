/*
 * Single-attempt counterpart of PostTask. It sends one POST through HttpClient.post and delivers
 * the outcome synchronously to the listener on the running thread.
 */
package com.caltetro.sdk.http;

import android.util.Log;

import com.fz.sdk.announcement.SdkUtils;

import java.io.IOException;

public class SimplePostTask implements Runnable {
    public final HttpRequest request;
    public final String body;
    public final HttpCallback listener;

    public SimplePostTask(HttpRequest request, String body, HttpCallback listener) {
        this.request = request;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {

        HttpResponse response;
        try {
            response = HttpClient.post(request, body);
            Log.d("fz_http", request.url + "\n请求头：" + request.headers + "\n请求内容：" + body + "\n请求结果：code:" + response.code + ", "+ response.body);
        } catch (Exception e) {
            // A thrown exception is logged through SdkUtils and reported once; there is no retry.
            SdkUtils.log(e.getMessage());
            listener.onFailure(request, e);
            return;
        }
        // Outside the try, so an exception thrown by onSuccess does not also call onFailure.
        if (response.code == 200) {
            listener.onSuccess(response);
        } else {
            // Codes such as 500 land here with body null, since HttpClient.post reads the body
            // only on 200.
            listener.onFailure(request, new IOException("Server Side is Error!"));
        }

    }
}
