/*
 * Completes the portrait image download started by SwitchConfigCallback: the bitmap is stored in
 * FzConfig.verticalImage, which getOrientationImage returns in portrait, and a failure is only
 * logged.
 */
package com.fz.sdk.common.config;

import android.graphics.Bitmap;

import com.fz.sdk.announcement.SdkUtils;
import com.google.gson.internal.ObjectConstructor;
import com.caltetro.sdk.http.ImageCallback;

import java.util.LinkedHashSet;

public class VerticalImageCallback implements ImageCallback, ObjectConstructor {

    @Override
    public void onError(String msg) {
        SdkUtils.log("图片资源加载失败，" + msg);
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        FzConfig.verticalImage = bitmap;
    }

    @Override
    public Object construct() {
        return new LinkedHashSet();
    }
}
