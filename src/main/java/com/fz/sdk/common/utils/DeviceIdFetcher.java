/*
 * Requests the device OAID through MdidSdkHelper and reports it, or an error message, through an
 * IdFetchCallback. initDeviceIds wraps the caller's callback in a new OaidListener, reads a
 * certificate text from assets for MdidSdkHelper.InitCert, sets a 5000 ms timeout, then calls
 * InitSdk with that listener. An ID arrives later through OaidListener.onSupport. Most codes that
 * InitSdk returns directly become an IdResult with only errorMessage set. Anything thrown is
 * caught and reported the same way.
 */
package com.fz.sdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * OAID 获取管理工具类
 */
public class DeviceIdFetcher {


    private DeviceIdFetcher() {
    }

    /**
     * Holds one shared instance, made when the holder class first loads; the private constructor
     * leaves this as the only place an instance is created.
     */
    public static final class InstanceHolder {
        public static final DeviceIdFetcher INSTANCE = new DeviceIdFetcher();
    }

    public interface IdFetchCallback {
        void onIdResult(IdResult result);
    }

    /**
     * Carries either oaid or errorMessage. Every result built here sets only one of the two, so
     * the other stays null.
     */
    public static class IdResult {
        public String oaid;
        public String errorMessage;
    }

    /**
     * 初始化可选设备id（OAID/VAID/AAID）
     *
     * @param context  建议使用application级别context
     * @param callback 获取id回调
     */
    public void initDeviceIds(String certPemName, Context context, IdFetchCallback callback) {
        // The lambda hands the listener's result to the caller unchanged, so results from the
        // listener reach the same callback as the error paths below.
        OaidListener oaidListener = new OaidListener(result -> callback.onIdResult(result));
        oaidListener.startTime = System.currentTimeMillis();
        try {
            // 证书初始化, 建议只做一次(首次启动时)
            if (!oaidListener.certInited) {
                // readAssetFile returns an empty string if the asset cannot be read, and a false
                // result is only logged, so the request still goes on to InitSdk.
                oaidListener.certInited = MdidSdkHelper.InitCert(context, OaidListener.readAssetFile(context, certPemName));
                if (!oaidListener.certInited) {
                    Log.w("DemoHelper","getDeviceIds: cert init failed");
                }
            }
            // 可选设置sdk接口调用超时时间(ms)
            MdidSdkHelper.setGlobalTimeout(5000L);
            // 调用sdk获取设备ID
            int errCode = MdidSdkHelper.InitSdk(context, true, oaidListener);

            IdResult idResult = new IdResult();
            long endTime = System.currentTimeMillis();
            Log.d("DemoHelper", "call sdk time used(ms): " + (endTime - oaidListener.startTime));
            // Codes that have an error message call back at once. The codes logged as async delay
            // and sync ok return without a callback here and rely on OaidListener.onSupport. An
            // unknown code is only logged.
            if (errCode == 1008616) {
                Log.w("DemoHelper", "cert not init or check not pass");
                idResult.errorMessage = "cert not init or check not pass";
                callback.onIdResult(idResult);
            } else if (errCode == 1008612) {
                Log.w("DemoHelper", "device not supported");
                idResult.errorMessage = "device not supported";
                callback.onIdResult(idResult);
            } else if (errCode == 1008613) {
                Log.w("DemoHelper", "failed to load config file");
                idResult.errorMessage = "failed to load config file";
                callback.onIdResult(idResult);
            } else if (errCode == 1008611) {
                Log.w("DemoHelper", "manufacturer not supported");
                idResult.errorMessage = "manufacturer not supported";
                callback.onIdResult(idResult);
            } else if (errCode == 1008614) {
                Log.i("DemoHelper", "result delay (async)");
            }else if (errCode == 1008615) {
                Log.w("DemoHelper", "sdk call error");
                idResult.errorMessage = "sdk call error";
                callback.onIdResult(idResult);
            } else if (errCode == 1008610) {
                Log.i("DemoHelper", "result ok (sync)");
            }else {
                Log.w("DemoHelper", "getDeviceIds: unknown code: " + errCode);
            }
        } catch (Throwable e) {
            IdResult idResult = new IdResult();
            idResult.errorMessage = e.getMessage();
            callback.onIdResult(idResult);
        }
    }

}
