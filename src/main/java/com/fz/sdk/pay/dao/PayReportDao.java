/*
 * Parses the order-state reply, deciding whether a payment should be reported and with what
 * amount. The defaults, report true and amount -1, stay in place for any key that "data" does not
 * contain, or when "data" is missing and getJSONObject throws into the catch.
 */
package com.fz.sdk.pay.dao;

import com.fz.sdk.common.dao.BaseResult;

import org.json.JSONObject;

public class PayReportDao extends BaseResult {

    /**
     * 是否需要上报
     */
    public boolean report = true;

    /**
     * 上报金额，-1 表示使用订单金额
     */
    public int amount = -1;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        try {
            if (jsonObject == null) {
                return;
            }
            // 获取data节点
            JSONObject dataObject = jsonObject.getJSONObject("data");
            // The has check keeps the default true when the key is absent; a present value that is
            // not a boolean or the string "true" gives false.
            if (dataObject.has("isReport")) {
                report = dataObject.optBoolean("isReport");
            }
            if (dataObject.has("amount")) {
                // A present value that is not numeric gives 0 here, not -1.
                amount = dataObject.optInt("amount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }
}
