/*
 * Downloads the image at the NetImageView's url on a separate thread and reports the outcome to
 * the view's handler as a message code. Code 1 carries the decoded Bitmap in obj on HTTP 200, code
 * 3 covers any other status, and code 2 is sent when an IOException occurs. Decoding is delegated
 * to the view's decodeBitmap.
 */
package com.fz.sdk.common.utils;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadThread extends Thread {

    private final NetImageView imageView;

    ImageLoadThread(NetImageView view) {
        imageView = view;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageView.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The connect timeout is 10 000 ms.
            connection.setConnectTimeout(10000);

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // try-with-resources closes the stream before the finally block disconnects the
                // connection.
                try (InputStream inputStream = connection.getInputStream()) {
                    Bitmap bitmap = imageView.decodeBitmap(inputStream);

                    Message message = Message.obtain();
                    message.obj = bitmap;
                    message.what = 1;
                    // The bitmap is sent whatever decodeBitmap returned, including null.
                    imageView.handler.sendMessage(message);
                }
            } else {
                imageView.handler.sendEmptyMessage(3);
            }

        } catch (IOException e) {
            e.printStackTrace();
            imageView.handler.sendEmptyMessage(2);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
