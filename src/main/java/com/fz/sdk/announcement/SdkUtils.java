/*
 * Collects static helpers shared by the fz SDK layers, and lets one instance act as an async
 * listener. baseUrl, channel and deviceImei are process-wide static state that other classes fill
 * at startup. The URL builders read baseUrl at call time, so they must not run before it is set.
 * fromJson turns response text into JsonParsable result types. As a listener, a downloaded bitmap
 * goes into FzConfig, and a notice reply is parsed and handed to AnnouncementManager.
 */
package com.fz.sdk.announcement;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.caltetro.sdk.http.ImageCallback;
import com.caltetro.sdk.utils.JsonParsable;
import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;

import org.json.JSONObject;

/**
 * Shared helpers: API origin, logging, result parsing and input checks. An instance is the
 * callback for the float icon download (ImageCallback) and for the post-login notice
 * (HttpCallback).
 */
public class SdkUtils implements ImageCallback, HttpCallback {

    /**
     * Filter logcat by this tag to see every message from the log helpers below.
     */
    public static final String TAG = "fz_sdk";

    /**
     * API origin without a trailing "/", from the manifest meta-data FZ_BASE_URL (set by
     * SdkApplication.onCreate).
     */
    public static String baseUrl;
    /**
     * null until SdkApplication has read the APK channel.
     */
    public static String channel;
    /**
     * null until DeviceUtils has read the IMEI.
     */
    public static String deviceImei;

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Writes at the same debug level as log.
     */
    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Creates a cls and fills it from the response text; null for an empty or malformed text.
     */
    public static <T extends JsonParsable> T fromJson(Class<T> cls, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor; without one, the exception
            // is logged and null is returned.
            T result = cls.newInstance();
            // A JSON array or plain text fails in the JSONObject constructor and also yields null.
            result.parseJson(new JSONObject(json));
            return result;
        } catch (Exception e) {
            logError("parse " + cls.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhoneNumber(String phone) {
        // The whole string must match: "12345678901" passes, while "+8612345678901" or a 10-digit
        // number fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * "1" for a password of 6-20 letters or digits, otherwise the message to show.
     */
    public static String checkPassword(String password, Context context) {
        // For example, "abc123" passes, while "abc12" (five characters) or "abc 123" (contains a
        // space) fails.
        if (password != null && password.matches("[a-zA-Z0-9]{6,20}")) {
            return "1";
        }
        return context.getString(R.string.htsd_password_reg_error);
    }

    /**
     * The SMS code endpoint.
     */
    public static String getSmsSendUrl() {
        // If baseUrl is still null, this yields "null/sdk/sms/send".
        return baseUrl + "/sdk/sms/send";
    }

    /**
     * The find-password SMS check: with the token of a bound phone, or by phone alone.
     */
    public static String getFindPasswordUrl(boolean boundPhone) {
        // true selects the token path and false the phone path.
        return baseUrl + (boundPhone ? "/sdk/user/findPassword/token" : "/sdk/user/findPassword/phone");
    }

    /**
     * The float icon downloaded by SwitchConfigCallback.
     */
    @Override
    public void onSuccess(Bitmap bitmap) {
        // The field is static, so the latest download replaces any earlier icon.
        FzConfig.floatingIconImage = bitmap;
    }

    @Override
    public void onError(String msg) {
        log("图片资源加载失败，" + msg);
    }

    /**
     * The post-login notice reply; runs on the UI thread, as AnnouncementManager needs.
     */
    @Override
    public void onSuccess(HttpResponse response) {
        // An empty or malformed body makes fromJson return null, and the notice is skipped with
        // only the parse error logged.
        Announcement announcement = fromJson(Announcement.class, response.body);
        // Only resultCode 1 shows the notice; any other code is ignored without logging.
        if (announcement != null && announcement.resultCode == 1) {
            AnnouncementManager.checkAndShow(announcement);
        }
    }

    @Override
    public void onFailure(HttpRequest request, Exception e) {
        log("公告获取失败，" + e.getMessage());
    }
}
