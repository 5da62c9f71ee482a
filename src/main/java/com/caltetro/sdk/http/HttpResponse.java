/*
 * Status code and body text filled in by HttpClient; -1 and null mean not set.
 */
package com.caltetro.sdk.http;

public class HttpResponse {
    public int code = -1;
    public String body = null;
}
