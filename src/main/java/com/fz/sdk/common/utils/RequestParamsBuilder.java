/*
 * Builds JSON request bodies by adding device, app and channel fields to objects the caller
 * supplies. One shared instance keeps the Context from the first getInstance call.
 * appendCommonParams uses that Context to read identifiers through DeviceUtils. buildCaptchaParams
 * fills the phone, captcha, captchaId and template fields and then runs the object through
 * appendCommonParams.
 */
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
    public static RequestParamsBuilder instance;
    public Context context;

    public RequestParamsBuilder(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context, so the first caller's
     * Context is used until instance is replaced.
     */
    public static synchronized RequestParamsBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestParamsBuilder(context);
        }
        return instance;
    }
    /**
     * Mutates and returns params. A failure is logged, and params comes back with only the fields
     * added before it. A null params makes the first put fail inside the try, so null is returned.
     */
    public JSONObject appendCommonParams(JSONObject params) {
        try {
            params.put("os", "Android");
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("system", "android-" + Build.VERSION.RELEASE);
            params.put("model", Build.MODEL);
            // oaid and payDeviceId are both filled by DeviceUtils.getOaid(context).
            params.put("oaid", DeviceUtils.getOaid(context));
            params.put("brand", Build.BRAND);
            params.put("androidId", DeviceUtils.getAndroidId(context));
            params.put("mac", DeviceUtils.getMacAddress());
            params.put("imei", DeviceUtils.getImei(context));
            // Falls back to an empty string when SdkApplication has no application.
            params.put("package", SdkApplication.getApplication()!=null?SdkApplication.getApplication().getPackageName():"");
            params.put("gamePackageId", FzConfig.getGamePackageId(SdkApplication.getApplication()));
            params.put("adsCode", FzConfig.channelName);
            params.put("payDeviceId", DeviceUtils.getOaid(context));
            params.put("signature", DeviceUtils.getSignatureMd5(context));
        } catch (Exception e) {
            SdkUtils.logError(e.getMessage());
        }
        return params;

    }

    public JSONObject buildCaptchaParams(String phone, String template, String captcha,String captchaId) {
        // The object is created first inside the try, so appendCommonParams gets a non-null object
        // holding whatever fields were added before any failure.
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
        return this.appendCommonParams(jsonObject);

    }

}
