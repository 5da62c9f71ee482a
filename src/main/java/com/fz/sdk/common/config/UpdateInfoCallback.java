/*
 * Turns an update-info response into an UpdateDialog shown on the activity passed to the
 * constructor. The dialog gets the download URL, the update text and whether its close button is
 * hidden. No dialog appears when the URL is empty or missing.
 */
package com.fz.sdk.common.config;

import android.app.Activity;

import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.dialog.UpdateDialog;
import com.fz.sdk.common.http.ApiCallback;

import org.json.JSONObject;

public class UpdateInfoCallback extends ApiCallback {

    public final Activity activity;

    public UpdateInfoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataObject(JSONObject data) {
        String updateUrl = data.optString("adDownloadUrl");
        int forceUpdate = data.optInt("forceUpdate");
        // Only forceUpdate equal to 1 hides the close button; a missing key reads as 0, so the
        // dialog stays closable.
        boolean hideClose = forceUpdate == 1;
        String updateContent = data.optString("updateInfo");
        if (!updateUrl.isEmpty()) {
            UpdateDialog dialog = new UpdateDialog();
            dialog.activity = activity;
            dialog.downloadUrl = updateUrl;
            dialog.updateContent = updateContent;
            dialog.hideClose = hideClose;
            dialog.show(activity.getFragmentManager(), UpdateDialog.TAG);
        }
    }

    @Override
    public void onError(String msg, int code, int httpCode) {
        super.onError(msg, code, httpCode);
        SdkUtils.log("获取更新信息失败。");
    }
}
