/*
 * POSTs a body through HttpClient.post on the calling thread, with up to three attempts when any
 * Exception is thrown. It then calls the listener directly, with no thread hop. A 200 goes to
 * onSuccess, and other status codes go to onFailure with a generic IOException. The listener must
 * be non-null.
 */
package com.caltetro.sdk.http;

import android.util.Log;

import java.io.IOException;

public class PostTask implements Runnable {
    public final HttpRequest request;
    public final String body;
    public final HttpCallback listener;

    public PostTask(HttpRequest request, String body, HttpCallback listener) {
        this.request = request;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Attempts 1 and 2 that throw loop again. Attempt 3 reports its own exception, and the
        // earlier ones are dropped.
        int reqCount = 0;
        while(true) {
            ++reqCount;
            HttpResponse response;
            try {
                response = HttpClient.post(request, body);
                Log.d("fz_http", request.url + "\n请求头：" + request.headers + "\n请求内容：" + body + "\n请求结果：code:" + response.code + ", "+ response.body);
            } catch (Exception e) {
                // give up after 3 attempts
                if (reqCount >= 3) {
                    Log.d("fz_http", request.url + "\n请求头：" + request.headers + "\n请求内容：" + body + "\n请求结果：" + e.getMessage());
                    listener.onFailure(request, e);
                    break;
                }else{
                    continue;
                }
            }
            // The listener calls sit outside the try, so an exception thrown by a callback is not
            // caught and the POST is not sent again.
            if (response.code == 200) {
                listener.onSuccess(response);
            } else {
                listener.onFailure(request, new IOException("Server Side is Error!"));
            }
            break;
        }
    }
}
