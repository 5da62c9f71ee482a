/*
 * Parses the reply to an order request, copying three strings from its "data" object and using ""
 * for any that are missing. If the input is null, or "data" is missing or not an object,
 * getJSONObject throws, the exception is caught, and the fields stay null.
 */
package com.fz.sdk.pay.dao;

import com.fz.sdk.common.dao.BaseResult;

import org.json.JSONObject;

/**
 * 支付下单DAO
 */

public class PayOrderDao extends BaseResult {
    public String h5WeixinUrl;
    public String body;
    public String codeUrl;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        try {
            if (jsonObject == null) {
                return;
            }
            // 获取data节点
            JSONObject dataObject = jsonObject.getJSONObject("data");
            if (dataObject != null) {
                this.h5WeixinUrl = dataObject.optString("h5WeixinUrl", "");
                this.body = dataObject.optString("body", "");
                this.codeUrl = dataObject.optString("codeUrl", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null; this result is only read, never written out as JSON.
     */
    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }
}
