/*
 * Reads a response into the public fields below through parseJson, taking them from the required
 * nested "data" object, and stores age in shared preferences under "dorratia_age". super.parseJson
 * always runs first. A null argument then returns early and leaves every field at its Java
 * default.
 */
package com.fz.sdk.login.dao;

import com.fz.sdk.SdkApplication;
import com.fz.sdk.common.dao.BaseResult;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import org.json.JSONObject;

public class IndulgeRep extends BaseResult {

    public boolean indulgeSwitchs;
    public int age;
    public int indulgeCd;

    public String indulgeMsg;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            // Unlike LoginRep, "data" is required here. Without it getJSONObject throws, nothing
            // is set and "dorratia_age" is not written.
            JSONObject object = jsonObject.getJSONObject("data");
            if (object != null) {
                // Missing keys fall back to defaults: age and indulgeCd to 0, indulgeMsg to an
                // empty string, indulgeSwitchs to true.
                age = object.optInt("age", 0);
                object.optInt("realNameResult", 1);
                indulgeCd = object.optInt("indulgeCd", 0);
                indulgeMsg = object.optString("indulgeMsg", "");
                indulgeSwitchs = object.optBoolean("indulgeSwitchs", true);

                // The put runs even when age came from the default 0, and it overwrites any
                // earlier value under this key.
                SharedPrefsHelper.getInstance(SdkApplication.getApplication()).put("dorratia_age", age);
            }

        } catch (Exception e) {
            // Any exception is only printed; fields assigned before the failure keep their new
            // values.
            e.printStackTrace();
        }

    }

    @Override
    public JSONObject buildJson() {
        // Returns null; this class only reads responses.
        return null;
    }

    @Override
    public String getShortName() {
        return "data";
    }

}
