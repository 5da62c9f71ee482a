/*
 * Applies the protocol config response to FzConfig. The two agreement URLs change only when the
 * server sends non-empty values, so earlier values survive blank ones. selectionMode is
 * overwritten on every response and reverts to 1 when the key is missing.
 */
package com.fz.sdk.common.config;

import com.fz.sdk.common.http.ApiCallback;

import org.json.JSONObject;

public class ProtocolConfigCallback extends ApiCallback {

    @Override
    public void onDataObject(JSONObject data) {
        // 如果后台返回的数据不为空，就更新本地的协议地址
        if (!data.optString("userProtocol").isEmpty())
            FzConfig.userProtocol = data.optString("userProtocol");
        if (!data.optString("privacyProtocol").isEmpty())
            FzConfig.privacyProtocol = data.optString("privacyProtocol");

        // 选择模式，缺省为 1
        FzConfig.selectionMode = data.optInt("selection_mode", 1);
    }

    @Override
    public void onError(String msg, int code, int httpCode) {
        super.onError(msg, code, httpCode);
    }
}
