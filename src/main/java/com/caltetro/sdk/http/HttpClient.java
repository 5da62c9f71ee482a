/*
 * Blocking HTTP helpers built on HttpURLConnection, plus a shared fixed-size thread pool. get and
 * post each open a fresh connection with 20-second connect and read timeouts and copy
 * HttpRequest.headers onto it. They return an HttpResponse holding the status code and the body
 * text produced by readStream. Streams and the connection are closed in finally blocks, so
 * failures reach the caller as thrown exceptions after cleanup.
 */
package com.caltetro.sdk.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class HttpClient {

    /**
     * Three core and three maximum threads over an unbounded LinkedBlockingQueue. At most three
     * tasks run at once, and further submissions wait in the queue instead of being rejected.
     */
    public static ExecutorService threadPool = new ThreadPoolExecutor(3, 3,
            0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Blocks on the network, so it must run off the main thread.
     */
    public static HttpResponse get(HttpRequest request)throws IOException{
        URL url = new URL(request.url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(20*1000);
        connection.setReadTimeout(20*1000);
        connection.setUseCaches(false);
        if (request.headers != null){
            // Raw iteration casts each key and value to String. A later entry with the same key
            // replaces an earlier property value.
            Iterator it = request.headers.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry entry = (Map.Entry)it.next();
                connection.setRequestProperty((String) entry.getKey(), (String)(entry.getValue()));
            }
        }

        InputStream inputStream = null;
        try {
            // getResponseCode sends the request and reads the status line. A connect or read
            // longer than 20000 ms throws SocketTimeoutException, which is an IOException.
            int code = connection.getResponseCode();

            HttpResponse response = new HttpResponse();
            response.code = code;
            connection.getHeaderFields();
            String contentEncoding = connection.getHeaderField("Content-Encoding");
            // For a status of 400 or above, HttpURLConnection.getInputStream throws. An error
            // status therefore surfaces as an IOException rather than as a response code, and
            // ActivityGetTask retries it like a network error.
            inputStream = connection.getInputStream();
            // Case-sensitive exact match. Any other Content-Encoding value leaves the stream
            // unwrapped.
            if("gzip".equals(contentEncoding)){
                inputStream = new GZIPInputStream(inputStream);
            }

            response.body = readStream(inputStream);

            return response;
        } finally {
            if(inputStream != null)
                inputStream.close();
            connection.disconnect();
        }
    }

    /**
     * content must be non-null, since its bytes are always written. Content-Type is set before the
     * caller's headers, so a Content-Type entry in request.headers replaces the JSON default.
     */
    public static HttpResponse post(final HttpRequest request, String content) throws Exception{
        final URL url = new URL(request.url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(20*1000);
        connection.setReadTimeout(20*1000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json");
        if (request.headers != null){
            Iterator it = request.headers.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry entry = (Map.Entry)it.next();
                connection.setRequestProperty((String) entry.getKey(), (String)(entry.getValue()));
            }
        }
        OutputStream os = null;
        InputStream inputStream = null;
        try {
            os = connection.getOutputStream();
            // The body is sent as UTF-8 bytes before the status is read.
            os.write(content.getBytes("UTF-8"));
            int code = connection.getResponseCode();
            HttpResponse response = new HttpResponse();
            response.code = code;
            connection.getHeaderFields();
            // Only status 200 reads the body. Any other code returns with body still null; for
            // example, 201 yields code 201 with body null.
            if (code == 200){
                inputStream = connection.getInputStream();
                response.body= readStream(inputStream);
                inputStream.close();
            }
            return response;
        } finally {
            if(os != null)
                os.close();
            if(inputStream != null)
                inputStream.close();
            connection.disconnect();
        }
    }

    /**
     * Reads the stream as UTF-8 line by line and joins the lines with no separator, so "a\nb"
     * becomes "ab". Closing the reader also closes the wrapped stream.
     */
    public static String readStream(InputStream inputStream) throws IOException{
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
        String line = reader.readLine();
        StringBuffer buffer = new StringBuffer();
        while(line!=null){
            buffer.append(line);
            line = reader.readLine();
        }
        reader.close();
        return buffer.toString();
    }
}
