package com.fz.sdk.common.utils;

import android.content.Context;
import android.os.Build;

import com.fz.sdk.SdkApplication;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;

import org.json.JSONObject;

/**
 * network  params builder
 */
public class RequestParamsBuilder {
    /**
     * Keeps the context from the first getInstance call. Contexts passed later are ignored.
     */
    public static RequestParamsBuilder instance;
    public Context context;

    public RequestParamsBuilder(Context context) {
        this.context = context;
    }

    public static synchronized RequestParamsBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestParamsBuilder(context);
        }
        return instance;
    }
    /**
     * Mutates and returns obj. A failure is logged, and obj comes back with only the fields added
     * before it. A null obj makes the first put fail inside the try, so null is returned.
     */
    public JSONObject appendCommonParams(JSONObject obj) {
        try {
            obj.put("os", "Android");
            obj.put("os_version", Build.VERSION.RELEASE);
            obj.put("system", "android-" + Build.VERSION.RELEASE);
            obj.put("model", Build.MODEL);
            obj.put("oaid", DeviceUtils.getOaid(context));
            obj.put("brand", Build.BRAND);
            obj.put("androidId", DeviceUtils.getAndroidId(context));
            obj.put("mac", DeviceUtils.getMacAddress());
            obj.put("imei", DeviceUtils.getImei(context));
            // Sends "" as the package until SdkApplication has an application set.
            obj.put("package", SdkApplication.getApplication()!=null?SdkApplication.getApplication().getPackageName():"");
            obj.put("gamePackageId", FzConfig.getGamePackageId(SdkApplication.getApplication()));
            obj.put("adsCode", FzConfig.channelName);
            // payDeviceId carries the same value as oaid.
            obj.put("payDeviceId", DeviceUtils.getOaid(context));
            obj.put("signature", DeviceUtils.getSignatureMd5(context));
        } catch (Exception e) {
            SdkUtils.logError(e.getMessage());
        }
        return obj;

    }

    public JSONObject buildCaptchaParams(String phone, String template, String captcha,String captchaId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("captcha", captcha);
            jsonObject.put("captchaId",captchaId);
            jsonObject.put("template",template);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request fields are put first, then the shared device fields are added to the same
        // object.
        return this.appendCommonParams(jsonObject);

    }

}
