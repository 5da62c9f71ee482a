/*
 * Handles the rebate-rules response. When the JSON body has code 1 and a data object with a
 * content field, it shows the title and the HTML content in a cancelable tip dialog on the
 * activity's fragment manager. A body that is not valid JSON only prints a stack trace. A failed
 * request is logged with the exception message, and the user sees nothing.
 */
package com.fz.sdk.fanli;

import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.dialog.TipDialog;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FanLiRuleCallback implements HttpCallback {

    public final FanLiActivity activity;

    public FanLiRuleCallback(FanLiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        String body = response.body;
        try {
            JSONObject jbBody = new JSONObject(body);
            // A body with no code field defaults to 0, so no dialog is shown.
            int code = jbBody.optInt("code", 0);
            if (code == 1) {
                JSONObject jbData = jbBody.optJSONObject("data");
                // Only content is required. The title is read with optString, so a missing title
                // does not stop the dialog.
                if (jbData != null && jbData.has("content")) {
                    TipDialog tipDialog = new TipDialog();
                    String title = jbData.optString("title");
                    String content = jbData.optString("content");
                    tipDialog.titleText = title;
                    tipDialog.contentHtml = content;
                    tipDialog.cancelable = true;
                    tipDialog.show(activity.getFragmentManager(), TipDialog.TAG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpRequest request, Exception exception) {
        SdkUtils.log("获取返利规则失败，" + exception.getMessage());
    }
}
