/*
 * Receives a decoded Bitmap, or an error message, from ImageLoadTask.
 */
package com.caltetro.sdk.http;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onSuccess(Bitmap bitmap);
    void onError(String msg);
}
