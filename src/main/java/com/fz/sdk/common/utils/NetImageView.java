/*
 * Loads a remote image in three steps: setImageURL stores the URL and starts a separate
 * ImageLoadThread given this view, a result comes back as a message, and the handler applies it.
 * The handler is bound to the main looper, so setImageBitmap runs on the UI thread whichever
 * thread sends the message.
 */
package com.fz.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fz.sdk.announcement.SdkUtils;

import java.io.InputStream;

/**
 * An ImageView that loads its picture from a URL on an ImageLoadThread. The handler gets what=1
 * with the Bitmap, 2 for an IO error, 3 for a reply other than 200.
 */
public class NetImageView extends ImageView {

    public String url;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setImageBitmap((Bitmap) msg.obj);
            } else {
                // Any code other than 1 is only logged, and the view keeps its current image. The
                // url read here is the field's value when the message is handled, so after a newer
                // setImageURL call the log shows the newer URL.
                SdkUtils.log("image load failed (" + msg.what + "): " + url);
            }
        }
    };

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap decodeBitmap(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * Each call starts a thread of its own, and nothing here stops one started earlier.
     */
    public void setImageURL(String url) {
        this.url = url;
        new ImageLoadThread(this).start();
    }
}
