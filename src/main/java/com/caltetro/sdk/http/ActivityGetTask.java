/*
 * Performs a blocking HTTP GET through HttpClient.get on whatever thread runs it, making up to
 * three attempts when an IOException is thrown. The outcome goes to the HttpCallback on the
 * Activity's UI thread through runOnUiThread. A 200 response goes to onSuccess, and any other
 * status goes to onFailure with a generic IOException. When the listener is null, nothing is
 * delivered.
 */
package com.caltetro.sdk.http;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;

public class ActivityGetTask implements Runnable{

    public final HttpRequest request;
    public final Activity activity;
    public final HttpCallback listener;

    public ActivityGetTask(HttpRequest request, Activity activity, HttpCallback listener){
        this.request = request;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {

        // Counts attempts. It is incremented before each try, so the third failed attempt sees 3
        // and gives up.
        int reqCount = 0;
        while(true) {
            ++reqCount;
            try {
                final HttpResponse response = HttpClient.get(request);
                // The log runs on the worker thread for every received response, before the hop to
                // the UI thread.
                Log.d("fz_http", request.url + "\n请求头：" + request.headers + "\n请求结果：" + response.body);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (response.code == 200) {
                                listener.onSuccess(response);
                            } else {
                                listener.onFailure(request, new IOException("Server Side is Error!"));
                            }
                        }
                    }
                });
                // Any received response ends the loop, whatever its status. Only an IOException
                // leads to another attempt.
                break;
            } catch (IOException e) {
                // give up after 3 attempts
                if (reqCount >= 3){
                    // Only the exception from the last attempt reaches onFailure; the two earlier
                    // ones are dropped without a log.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                Log.d("fz_http", request.url + "\n请求头：" + request.headers + "\n请求结果：" + e.getMessage());
                                listener.onFailure(request, e);
                            }
                        }
                    });
                    break;
                }else{
                    continue;
                }
            }
        }
    }
}
