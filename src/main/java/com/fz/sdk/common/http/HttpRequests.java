/*
 * Wraps the caltetro HTTP tasks so callers can start GET, POST and image requests in one call.
 * Each method builds an HttpRequest, attaches headers where given, and submits a task to the
 * shared HttpClient.threadPool; results arrive later through the supplied callback.
 * postWithTokenRetry puts TokenRetryCallback between the server and the caller. It parses each
 * reply as a BaseResult and, on a token error, asks TokenHelper for a new token, writes it into
 * the shared header map and resubmits the same request once. All other replies pass through to the
 * caller unchanged.
 */
package com.fz.sdk.common.http;

import android.app.Activity;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.dao.BaseResult;
import com.fz.sdk.common.utils.TokenCallback;
import com.fz.sdk.common.utils.TokenHelper;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.http.ActivityGetTask;
import com.caltetro.sdk.http.ActivityPostTask;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpClient;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.caltetro.sdk.http.ImageCallback;
import com.caltetro.sdk.http.ImageLoadTask;
import com.caltetro.sdk.http.SimplePostTask;

import java.util.Map;

/**
 * HTTP请求工具类
 */
public class HttpRequests {

    /**
     * POST请求
     */
    public static void postRequest(String url, Map<String, String> headerData, String body, HttpCallback callback) {
        HttpRequest request = new HttpRequest(url);
        // A null header map is allowed here; reportRecord passes one.
        request.headers = headerData;
        // The wrapper lets callers pass a null callback: each event is forwarded only when one was
        // given.
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(HttpRequest request, Exception e) {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }
        };
        HttpClient.threadPool.execute(new SimplePostTask(request, body, httpCallback));
    }

    /**
     * GET请求
     */
    public static void getRequest(Activity activity, String url, HttpCallback callback) {
        HttpRequest request = new HttpRequest(url);
        HttpClient.threadPool.execute(new ActivityGetTask(request, activity, callback));
    }

    /**
     * 带参数的GET请求
     */
    public static void getRequestWithParams(Activity activity, String url, Map<String, String> headers, HttpCallback callback) {
        HttpRequest request = new HttpRequest(url);
        // The map becomes the request headers, not query parameters.
        request.headers = headers;
        HttpClient.threadPool.execute(new ActivityGetTask(request, activity, callback));
    }

    /**
     * 发送图片请求
     */
    public static void sendWithHandler(String iconUrl, ImageCallback callback) {
        HttpClient.threadPool.execute(new ImageLoadTask(iconUrl, callback));
    }

    /**
     * 带Activity上下文的POST请求
     */
    public static void postWithActivity(Activity activity, String url, String body, HttpCallback callback) {
        HttpRequest request = new HttpRequest(url);
        HttpClient.threadPool.execute(new ActivityPostTask(request, body, activity, callback));
    }

    /**
     * 带token刷新的POST请求
     */
    public static void postWithTokenRetry(Activity activity, String url, Map<String, String> headers,
                                          String body, HttpCallback callback) {
        HttpRequest request = new HttpRequest(url);
        // request.headers and the retry callback hold the same map object, so a token written into
        // it after a refresh is sent with the resent request. The map must therefore be non-null
        // and mutable.
        request.headers = headers;
        HttpCallback tokenCallback = new TokenRetryCallback(callback, activity, request, url, headers, body);
        HttpClient.threadPool.execute(
                new ActivityPostTask(request, body, activity, tokenCallback));
    }

    /**
     * token重试回调
     */
    static class TokenRetryCallback implements HttpCallback {
        private final HttpCallback callback;
        private final Activity activity;
        private final HttpRequest request;
        private final String url;
        private final Map headers;
        private final String body;
        /**
         * Stays false until a refresh succeeds. Once it is true, a second token error goes to the
         * caller instead of starting another refresh, which caps the retry at one resend.
         */
        private boolean resent;

        TokenRetryCallback(HttpCallback callback, Activity activity, HttpRequest request,
                           String url, Map headers, String body) {
            this.callback = callback;
            this.activity = activity;
            this.request = request;
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public void onSuccess(HttpResponse response) {
            // A body that does not parse into a BaseResult reaches the final else branch and is
            // delivered to the caller as a plain success.
            BaseResult baseResult = SdkUtils.fromJson(BaseResult.class, response.body);
            if (baseResult != null) {
                switch (baseResult.resultCode) {
                    // Trace: a first reply of INVALID_TOKEN with resent false starts a refresh. If
                    // the resent request again returns INVALID_TOKEN or TOKEN_OUT, resent is now
                    // true, and the caller gets onFailure carrying the server's msg.
                    case BaseResult.INVALID_TOKEN:
                    case BaseResult.TOKEN_OUT:
                        // Refreshed and resent once already: the caller gets the failure.
                        if (resent) {
                            if (callback != null) {
                                callback.onFailure(request, new Exception(baseResult.msg));
                            }
                            break;
                        }
                        TokenHelper.refreshToken(activity, new TokenRefreshAction(this));
                        break;
                    // An expired refresh token is not recovered here: the caller gets a failure, a
                    // login-failure toast is shown and the user is logged out.
                    case BaseResult.REFRESH_TOKEN_OUT:
                        if (callback != null) {
                            callback.onFailure(request, new Exception("token已失效"));
                        }
                        UiUtils.showToastRes(activity, R.string.htsd_login_fail);
                        TokenHelper.logout(activity);
                        break;
                    // Every other result code, error codes included, goes to the caller's
                    // onSuccess untouched; the caller must read resultCode itself.
                    default:
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                }
            } else if (callback != null) {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onFailure(HttpRequest request, Exception e) {
            // Transport failures are never retried; only token result codes lead to a refresh.
            if (callback != null) {
                callback.onFailure(request, e);
            }
        }

        /**
         * token刷新回调
         */
        class TokenRefreshAction implements TokenCallback {
            private final TokenRetryCallback outer;

            TokenRefreshAction(TokenRetryCallback outer) {
                this.outer = outer;
            }

            @Override
            public void onSuccess() {
                // The fresh token is read from AccountHelper after the refresh and written before
                // the resend, so the new task sends it.
                outer.headers.put("token", AccountHelper.getToken(outer.activity));
                // Set before resubmitting, so the second reply is judged as a resend.
                outer.resent = true;
                HttpClient.threadPool.execute(
                        new ActivityPostTask(outer.request, outer.body, outer.activity, outer));
            }

            @Override
            public void onFailure() {
                // A failed refresh ends the request the same way as an expired refresh token:
                // failure to the caller, a toast, then logout.
                if (outer.callback != null) {
                    outer.callback.onFailure(outer.request, new Exception("token刷新失败"));
                }
                UiUtils.showToastRes(outer.activity, R.string.htsd_login_fail);
                TokenHelper.logout(outer.activity);
            }
        }
    }
}
