/*
 * POSTs a JSON body through HttpClient.post, repeating the whole request up to three times when
 * any Exception is thrown. The result goes to the HttpCallback on the Activity's UI thread. The
 * Activity may be null: the request is still sent and the response logged, but no callback runs.
 * When the Activity is non-null, the listener must be non-null, because it is called without a
 * check.
 */
package com.caltetro.sdk.http;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;

public class ActivityPostTask implements Runnable {
    public final HttpRequest request;
    public final String body;
    public final Activity activity;
    public final HttpCallback listener;

    public ActivityPostTask(HttpRequest request, String body, Activity activity, HttpCallback listener) {
        this.request = request;
        this.body = body;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The counter is checked only on failure. Attempts 1 and 2 that throw loop again; attempt
        // 3 reports the failure.
        int reqCount = 0;
        while(true) {
            ++reqCount;
            try {
                final HttpResponse response = HttpClient.post(request, body);
                
                // Logged for every received response, including non-200 ones, before any UI-thread
                // hop.
                Log.d("fz_http", request.url + "\n请求头：" + request.headers + "\n请求内容：" + body + "\n请求结果：code:" + response.code + ", "+ response.body);

                if (null != activity){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (response.code == 200) {
                                listener.onSuccess(response);
                            } else {
                                listener.onFailure(request, new IOException("Server Side is Error!"));
                            }
                        }
                    });
                }
                // A response of any status ends the loop. Retries happen only for thrown
                // exceptions, such as a connect timeout after 20 s.
                break;
            } catch (Exception e) {
                // give up after 3 attempts
                if (reqCount >= 3) {
                    // With a null Activity, the final failure is neither logged nor reported.
                    if (null != activity){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("fz_http", request.url + "\n请求头：" + request.headers + "\n请求内容：" + body + "\n请求结果：" + e.getMessage());
                                listener.onFailure(request, e);
                            }
                        });
                    }
                    break;
                }else{
                    continue;
                }
            }
        }
    }
}
