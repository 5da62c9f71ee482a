/*
 * Receives a request task's outcome: a 200 response, or the request and failure cause.
 */
package com.caltetro.sdk.http;

public interface HttpCallback {
    void onSuccess(HttpResponse response);
    void onFailure(HttpRequest request, Exception e);
}
