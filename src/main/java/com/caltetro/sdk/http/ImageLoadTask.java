/*
 * Downloads an image URL over a plain HttpURLConnection and decodes it into a Bitmap. It reports
 * through ImageCallback directly on the thread that runs the task. Any IOException becomes an
 * onError message, and the input stream is closed in all cases.
 */
package com.caltetro.sdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask implements Runnable {
    public final String url;
    public final ImageCallback listener;

    public ImageLoadTask(String url, ImageCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        InputStream inputStream = null;

        try {
            URL url = new URL(this.url);
            HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            // The stream is requested before the status check. A status of 400 or above throws
            // here and reaches onError through the catch, not through the non-200 branch.
            inputStream = httpURLConnection.getInputStream();
            if (httpURLConnection.getResponseCode() == 200) {
                // decodeStream returns null for data it cannot decode, so onSuccess can receive
                // null.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                listener.onSuccess(bitmap);
            } else {
                listener.onError("http code not 200 but " + httpURLConnection.getResponseCode());
            }
        } catch (IOException e) {
            listener.onError("load image io exception " + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }

    }
}
