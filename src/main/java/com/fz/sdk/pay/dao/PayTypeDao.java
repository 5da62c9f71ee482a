/*
 * Parses the list of enabled payment methods. It detects WeChat and Alipay by searching the
 * serialized "data" array for the texts "wxPay" and "aliPay", and counts the array's elements. If
 * "data" is missing or not an array, the exception is caught and the fields keep their defaults of
 * false and 0.
 */
package com.fz.sdk.pay.dao;

import com.fz.sdk.common.dao.BaseResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付方式DAO
 */

public class PayTypeDao extends BaseResult {

    public boolean hasWxPay = false;

    public boolean hasAliPay = false;

    public int count = 0;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        try {
            if (jsonObject == null) {
                return;
            }
            // 获取data节点
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null) {
                // Matching is a substring search over the whole array text, so ["wxPay","aliPay"]
                // sets both flags and count 2; an element that names neither method still adds to
                // count.
                String data = dataArray.toString();
                this.hasWxPay = data.contains("wxPay");
                this.hasAliPay = data.contains("aliPay");
                this.count = dataArray.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShortName() {
        return "data";
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }
}
