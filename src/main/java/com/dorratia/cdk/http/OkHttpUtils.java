/*
 * Builds one JSON POST per builder() call and sends it asynchronously on a single shared
 * OkHttpClient. Each instance owns its Request.Builder and body, so every request needs a fresh
 * builder. addJson must run before post, because post reads the JSON at the moment it is called.
 * async hands the call to OkHttp's dispatcher and reports the outcome through ICallBack.
 */
package com.dorratia.cdk.http;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Chained JSON request: builder().url(u).addJson(json).post().async(callBack). The callback runs
 * on the OkHttp worker thread.
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by all requests, so they reuse one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Request.Builder requestBuilder = new Request.Builder();

    private JSONObject json;

    public static OkHttpUtils builder() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        requestBuilder.url(url);
        return this;
    }

    public OkHttpUtils addJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public OkHttpUtils post() {
        // A null json is sent as the body "null", because String.valueOf turns a null object into
        // that text.
        requestBuilder.post(RequestBody.create(JSON, String.valueOf(json)));
        return this;
    }

    /**
     * onSuccessful gets the body of a 2xx response; a transport error or any other status goes to
     * onFailure with its message.
     */
    public void async(final ICallBack callBack) {
        // build() throws IllegalStateException if url was never set.
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // errorMsg is whatever the exception carries, which can be null.
                callBack.onFailure(call, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response, releasing its connection, on every path,
                // including when the callback throws.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        // string() reads the whole body into memory, and a body can be read only
                        // once.
                        callBack.onSuccessful(call, r.body().string());
                    } else {
                        // For example, a 404 with message Not Found produces the text "404 Not
                        // Found".
                        callBack.onFailure(call, r.code() + " " + r.message());
                    }
                }
            }
        });
    }

    public interface ICallBack {
        void onSuccessful(Call call, String data);

        void onFailure(Call call, String errorMsg);
    }
}
