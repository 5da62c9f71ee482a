/*
 * Builds and sends the SDK's account-related HTTP calls through one shared instance held by
 * ApiClientHolder. Request bodies come from RequestParamsBuilder as JSON and URLs from SdkUtils.
 * The sending itself is handed to HttpRequests, which queues work on a thread pool, so every
 * method here returns before the server answers. The stored token, read through SharedPrefsHelper,
 * is the state this class shares with the token-refresh path in HttpRequests.
 */
package com.fz.sdk.common.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.fz.sdk.R;
import com.fz.sdk.SdkApplication;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.http.HttpCallback;
import com.fz.sdk.login.utils.CountdownHelper;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API客户端
 */
public class ApiClient {
    public static final int DEFAULT_VALUE = 0;

    /**
     * 创建参数Map
     */
    public HashMap<String, String> createParam(String key, String value) {
        // Returns a new mutable single-entry HashMap. changePassword passes it as request headers,
        // and the token-retry path later overwrites the "token" entry in that same map, so it must
        // stay mutable.
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /**
     * 获取Token参数
     */
    public HashMap<String, String> getTokenParams() {
        Context context = SdkApplication.getApplication();
        // Falls back to an empty string when no token has been stored, so the "token" entry is
        // never null.
        String token = (String) SharedPrefsHelper.getInstance(context).get("dorratia_token", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }

    /**
     * 私有化构造函数（单例模式）
     */
    private ApiClient() {
    }

    /**
     * 上报统计信息
     */
    public void reportRecord(int reportType, int btnIndex, String params, String message) {
        // Passing null for openId makes reportRecordWithOpenId use the openId of the stored
        // account instead.
        reportRecordWithOpenId(reportType, btnIndex, params, message, null);
    }

    /**
     * 上报统计信息(带openId)
     */
    public void reportRecordWithOpenId(int reportType, int btnIndex, String params,
                                       String message, String openId) {
        JSONObject jsonObject = new JSONObject();
        // Common fields go in first, so any report-specific put below with the same key replaces
        // the common value.
        RequestParamsBuilder.getInstance(SdkApplication.getApplication())
                .appendCommonParams(jsonObject);

        try {
            String platform = "";
            if ("normal".equals("tt")) {
                platform = "ocean";
            } else if ("normal".equals("gdt")) {
                platform = "tecent";
            } else if ("normal".equals("ks")) {
                platform = "kuaishou";
            } else if ("normal".equals("bd")) {
                platform = "baidu";
            } else if ("normal".equals("uc")) {
                platform = "uc";
            }

            jsonObject.put("platform", platform);
            jsonObject.put("reportType", reportType);
            jsonObject.put("reportStatus", btnIndex);
            jsonObject.put("reportContent", params);
            jsonObject.put("message", message);

            if (openId != null) {
                jsonObject.put("openId", openId);
            } else {
                String accountOpenId = AccountHelper.getOpenId(SdkApplication.getApplication());
                jsonObject.put("openId", accountOpenId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = SdkUtils.baseUrl + "/sdk/reportRecord/logs";
        // Fire-and-forget: it sends no headers and no callback, so the caller never learns whether
        // the report arrived. postRequest accepts the null callback.
        HttpRequests.postRequest(url, null, jsonObject.toString(), null);
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneCode(Activity activity, String phoneNumber,
                              String usage, Button sendButton) {
        JSONObject params = RequestParamsBuilder.getInstance(activity)
                .buildCaptchaParams(phoneNumber, usage, "", "");
        String url = SdkUtils.getSmsSendUrl();

        // The anonymous ApiCallback turns the outcome into toasts. The countdown on sendButton is
        // started only in onDone, never after an error.
        HttpRequests.postWithActivity(activity, url, params.toString(), new ApiCallback() {
            @Override
            public void onError(String errorMessage, int code, int httpCode) {
                // The base ApiCallback error handling runs before the failure toast is shown.
                super.onError(errorMessage, code, httpCode);
                UiUtils.showToastRes(activity, R.string.htsd_get_phonecode_fail);

            }

            @Override
            public void onDone() {
                UiUtils.showToastRes(activity, R.string.htsd_get_phone_code_success);
                // A null button is allowed; then only the success toast is shown.
                if (sendButton != null) {
                    CountdownHelper.start(sendButton, activity.getString(R.string.htsd_get_phonecode));
                }
            }
        });
    }

    /**
     * 发送手机验证码（usage为验证码用途，useToken时带token发送），结果交给callback
     */
    public void changePassword(Activity activity, String phoneNumber, String usage,
                               boolean useToken, HttpCallback callback) {
        JSONObject params = RequestParamsBuilder.getInstance(activity)
                .buildCaptchaParams(phoneNumber, usage, "", "");
        String url = SdkUtils.getSmsSendUrl();

        // With useToken the request goes through postWithTokenRetry, which refreshes the token and
        // resends once when the server reports it invalid or expired. Without useToken the body is
        // posted with no token header at all.
        if (useToken) {
            String token = (String) SharedPrefsHelper.getInstance(activity)
                    .get("dorratia_token", "");
            HttpRequests.postWithTokenRetry(activity, url, createParam("token", token),
                    params.toString(), callback);
        } else {
            HttpRequests.postWithActivity(activity, url, params.toString(), callback);
        }
    }

    /**
     * ApiClient单例持有者
     */
    public static class ApiClientHolder {
        /**
         * Created when ApiClientHolder is first used. The JVM runs class initialisation once under
         * its own lock, so every caller shares this single instance.
         */
        public static final ApiClient INSTANCE = new ApiClient();
    }

}
