/*
 * Holds a target URL and optional headers for HttpClient. When the URL contains a space, the
 * constructor percent-encodes only the part after the last slash.
 */
package com.caltetro.sdk.http;

import com.fz.sdk.announcement.SdkUtils;

import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
    public String url;
    public Map<String, String> headers;

    public HttpRequest(String url){
        // encode the last path segment when the url contains spaces
        if (url.contains(" ")){
            try {
                url = url.substring(0, url.lastIndexOf("/")+1) + URLEncoder.encode(url.substring(url.lastIndexOf("/")+1), "UTF-8");
                url = url.replaceAll("\\+", "%20");
            }catch (Exception e){
                SdkUtils.log("Request_request Exception: " + e.getMessage());
            }
        }
        this.url = url;
    }
}
