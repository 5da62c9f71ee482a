/*
 * Parses the switch config response with Gson into FzConfig.allSwitch, then starts a download for
 * each image URL the response carries. The portrait and landscape results are stored by
 * VerticalImageCallback and AcrossImageCallback in FzConfig.verticalImage and acrossImage, and the
 * floating icon is handed to an SdkUtils instance.
 */
package com.fz.sdk.common.config;

import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.dao.AllSwitchReq;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.http.ApiCallback;
import com.caltetro.sdk.utils.JsonHelper;

public class SwitchConfigCallback extends ApiCallback {

    @Override
    public void onData(String response) {
        SdkUtils.log(response);
        FzConfig.allSwitch = JsonHelper.gson.fromJson(response, AllSwitchReq.class);
        // Only null URLs are skipped; an empty string still starts a request.
        if (FzConfig.allSwitch.getFloatingIcon() != null) {
            HttpRequests.sendWithHandler(FzConfig.allSwitch.getFloatingIcon(), new SdkUtils());
        }
        if (FzConfig.allSwitch.getVerticalImage() != null) {
            HttpRequests.sendWithHandler(FzConfig.allSwitch.getVerticalImage(), new VerticalImageCallback());
        }
        if (FzConfig.allSwitch.getAcrossImage() != null) {
            HttpRequests.sendWithHandler(FzConfig.allSwitch.getAcrossImage(), new AcrossImageCallback());
        }
    }

    @Override
    public void onError(String msg, int code, int httpCode) {
        super.onError(msg, code, httpCode);
    }
}
