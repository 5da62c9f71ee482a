/*
 * On process start, stores the Application in a static field, loads a native library, reads a base
 * URL from manifest metadata into SdkUtils and starts crash reporting. If SdkUtils.channel is
 * still null, it resolves a channel string: first as an ID-keyed value in the APK signing block,
 * then from the APK's ZIP comment if that gives an empty string. The result goes into
 * SdkUtils.channel and is mirrored into FzConfig.channelName, with "0" standing in for null or
 * empty. It then registers lifecycle callbacks that keep ActivityStack's activity list and
 * top-activity reference current, and getResources pins the font scale to 1.0.
 */
package com.fz.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caltetro.sdk.utils.MetaDataUtils;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.utils.ActivityStack;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

public class SdkApplication extends Application {

    /**
     * Assigned at the very start of onCreate, so getApplication returns null until the process has
     * created this Application.
     */
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        application = this;
        super.onCreate();

        System.loadLibrary("msaoaidsec");
        SdkUtils.baseUrl = MetaDataUtils.getValue(this, "FZ_BASE_URL");

        CrashReport.initCrashReport(this, getString(R.string.bugly_app_id), false);

        // Channel lookup is skipped entirely when SdkUtils.channel is already set, so a preset
        // value wins over anything stored in the APK.
        if (SdkUtils.channel == null) {
            // 读取渠道号：先从 APK 签名块（V2）读取，再从 ZIP 注释（V1）读取
            String sourceDir;
            // Any Throwable from getApplicationInfo is swallowed and leaves sourceDir null.
            try {
                ApplicationInfo applicationInfo = getApplicationInfo();
                if (applicationInfo != null) {
                    sourceDir = applicationInfo.sourceDir;
                } else {
                    sourceDir = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                sourceDir = null;
            }
            File apkFile = new File(sourceDir);
            System.out.println("try to read channel info from apk : " + apkFile.getAbsolutePath());
            String channel;
            // If the path is not an existing regular file, the signing-block read is skipped and
            // channel stays empty, which sends control into the ZIP-comment fallback below.
            if (apkFile.exists() && apkFile.isFile()) {
                Map<Integer, ByteBuffer> idValueMap;
                try {
                    // findSigningBlock locates the block and readIdValues maps each entry ID to
                    // its value buffer; an IOException or a missing block both leave the map null,
                    // so the channel ends up empty.
                    idValueMap = com.tencent.vasdolly.common.SigningBlockReader.readIdValues(com.tencent.vasdolly.common.SigningBlockReader.findSigningBlock(apkFile));
                } catch (IOException e) {
                    e.printStackTrace();
                    idValueMap = null;
                } catch (com.tencent.vasdolly.common.apk.SigningBlockException e) {
                    System.out.println("APK : " + apkFile.getAbsolutePath() + " not have apk signature block");
                    idValueMap = null;
                }
                System.out.println("getByteBufferValueById , destApk " + apkFile.getAbsolutePath()
                        + " IdValueMap = " + idValueMap);
                ByteBuffer channelBuffer;
                if (idValueMap != null) {
                    // Only this one entry ID is read; an absent key gives a null buffer.
                    channelBuffer = idValueMap.get(-2012129793);
                } else {
                    channelBuffer = null;
                }
                System.out.println("getByteValueById , id = -2012129793 , value = " + channelBuffer);
                byte[] channelBytes;
                if (channelBuffer != null) {
                    // Copies just the buffer's readable window, from arrayOffset+position up to
                    // arrayOffset+limit; for example, with offset 0, position 8 and limit 12 it
                    // copies bytes 8 to 11, four bytes in all. This relies on the buffer being
                    // backed by an accessible array.
                    channelBytes = Arrays.copyOfRange(channelBuffer.array(),
                            channelBuffer.arrayOffset() + channelBuffer.position(),
                            channelBuffer.arrayOffset() + channelBuffer.limit());
                } else {
                    channelBytes = null;
                }
                try {
                    if (channelBytes != null && channelBytes.length > 0) {
                        // The bytes are decoded as UTF-8 and trimmed, so a value of only
                        // whitespace becomes empty and also falls through to the ZIP-comment
                        // fallback.
                        channel = new String(channelBytes, "UTF-8").trim();
                    } else {
                        channel = "";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    channel = "";
                }
            } else {
                channel = "";
            }
            Log.i("ChannelReaderUtil", "getChannelByV2 , channel = " + channel);
            // The fallback runs only when the signing-block result is empty; it fetches sourceDir
            // again and reads the same APK's ZIP comment.
            if (channel.isEmpty()) {
                String v1SourceDir = null;
                try {
                    ApplicationInfo applicationInfo = getApplicationInfo();
                    if (applicationInfo != null) {
                        v1SourceDir = applicationInfo.sourceDir;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                File v1ApkFile = new File(v1SourceDir);
                String v1Channel = "";
                try {
                    // Any exception from the comment reader is only printed and leaves v1Channel
                    // as "", so channel ends empty rather than null.
                    v1Channel = com.tencent.vasdolly.common.ZipCommentChannel.read(v1ApkFile);
                } catch (Exception e) {
                    System.out.println("APK : " + v1ApkFile.getAbsolutePath() + " not have channel info from Zip Comment");
                }
                Log.i("ChannelReaderUtil", "getChannelByV1 , channel = " + v1Channel);
                channel = v1Channel;
            }
            // Stored even when empty; an empty string is non-null, so the null check above treats
            // the channel as already resolved.
            SdkUtils.channel = channel;
        }
        // For example, an empty result from both readers gives channelName "0".
        FzConfig.channelName = SdkUtils.channel == null || SdkUtils.channel.isEmpty() ? "0" : SdkUtils.channel;

        // Only activities created after this registration are recorded in ActivityStack.
        initLifeCycle();
    }


    /**
     * Keeps ActivityStack's shared list and top reference in step with the activity lifecycle;
     * only the created, resumed and destroyed callbacks do any work.
     */
    private void initLifeCycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                SdkUtils.log("onActivityCreated：" + activity.getClass().getName());
                // Added on create and removed on destroy, so the list holds the activities that
                // have been created and not yet destroyed.
                ActivityStack.ActivityStackHolder.INSTANCE.activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Each resume replaces the reference. It is not cleared on pause or destroy, so it
                // can still point at a destroyed activity until the next resume or until the
                // weakly held activity is collected.
                ActivityStack.ActivityStackHolder.INSTANCE.topActivityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                SdkUtils.log("onActivityDestroyed：" + activity.getClass().getName());
                ActivityStack.ActivityStackHolder.INSTANCE.activities.remove(activity);
            }
        });
    }

    // 固定字体缩放为 1.0，不跟随系统字体大小
    @Override
    public Resources getResources() {
        // The Configuration is changed in place and pushed back with updateConfiguration only when
        // fontScale differs, so calls after the first find 1.0 and skip the update.
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config.fontScale != 1.0f) {
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

}
