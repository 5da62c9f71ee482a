/*
 * Parses a login response into private fields and copies the parsed age into shared preferences
 * under "dorratia_age". parseJson calls super.parseJson, returns early on null, and then reads
 * from the nested "data" object if there is one, or from the top level if not, so both response
 * shapes are accepted. Every key is read with an opt call and a default, so a missing key never
 * throws. The setters let callers overwrite any parsed value afterwards.
 */
package com.fz.sdk.login.dao;

import com.fz.sdk.SdkApplication;
import com.fz.sdk.common.dao.BaseResult;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import org.json.JSONObject;

public class LoginRep extends BaseResult {


    private String openId;
    private int gameId;
    private String token;
    private String refreshToken;
    private String sign;
    private boolean realNameSwitchs;
    private int age;
    /**
     * timestamp is a boxed Integer. It stays null when parseJson was never called or returned
     * early; a parse that completes always assigns it through optInt.
     */
    private Integer timestamp;
    private String accountName;
    private String accountCode;
    private String accountPassword;
    private boolean newUser;

    /**
     * loginType is never read from JSON. It stays 0 until setLoginType is called, and parseJson
     * leaves it alone.
     */
    private int loginType = 0;

    private int realNameResult;
    private int indulgeCd;

    private String indulgeMsg;

    private boolean indulgeSwitchs;

    private String phone;

    /**
     * gamePackageId is read with optString and kept as a String here.
     */
    private String gamePackageId;
    private String loginExt;
    private String gameUrl;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            // Reassigning the local jsonObject makes every opt call below read from the nested
            // object. If "data" exists but is not an object, getJSONObject throws, the catch runs,
            // and no field is assigned.
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
            openId = jsonObject.optString("openId", "");
            // Defaults differ by field: gameId and age fall back to -1, the other ints to 0,
            // strings to empty, realNameSwitchs and indulgeSwitchs to true, and newUser to false.
            gameId = jsonObject.optInt("gameId", -1);
            token = jsonObject.optString("token", "");
            refreshToken = jsonObject.optString("refreshToken", "");
            realNameSwitchs = jsonObject.optBoolean("realNameSwitchs", true);
            timestamp = jsonObject.optInt("timestamp", 0);
            age = jsonObject.optInt("age", -1);
            sign = jsonObject.optString("sign", "");
            accountName = jsonObject.optString("accountName", "");
            accountCode = jsonObject.optString("accountCode", "");
            accountPassword = jsonObject.optString("accountPassword", "");
            realNameResult = jsonObject.optInt("realNameResult", 0);
            newUser = jsonObject.optBoolean("newUser", false);
            indulgeCd = jsonObject.optInt("indulgeCd", 0);
            indulgeMsg = jsonObject.optString("indulgeMsg", "");
            indulgeSwitchs = jsonObject.optBoolean("indulgeSwitchs", true);
            gamePackageId = jsonObject.optString("gamePackageId", "");
            loginExt = jsonObject.optString("loginExt", "");
            gameUrl = jsonObject.optString("gameUrl", "");
            phone = jsonObject.optString("phone", "");

            // This runs after every successful parse, so a response without "age" stores -1 under
            // "dorratia_age". IndulgeRep writes the same key, with 0 as its default.
            SharedPrefsHelper.getInstance(SdkApplication.getApplication()).put("dorratia_age", age);
        } catch (Exception e) {
            // The exception is printed and swallowed, so nothing on this object shows the caller
            // that parsing stopped early.
            e.printStackTrace();
        }

    }

    @Override
    public JSONObject buildJson() {
        // Returns null; this class only reads responses and builds no request.
        return null;
    }

    @Override
    public String getShortName() {
        return "data";
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public int getAge() {
        return age;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGamePackageId() {
        return gamePackageId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getIndulgeCd() {
        return indulgeCd;
    }

    public String getIndulgeMsg() {
        return indulgeMsg;
    }

    public String getLoginExt() {
        return loginExt;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    public int getRealNameResult() {
        return realNameResult;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSign() {
        return sign;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public boolean isIndulgeSwitchs() {
        return indulgeSwitchs;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isRealNameSwitchs() {
        return realNameSwitchs;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGamePackageId(String gamePackageId) {
        this.gamePackageId = gamePackageId;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setIndulgeCd(int indulgeCd) {
        this.indulgeCd = indulgeCd;
    }

    public void setIndulgeMsg(String indulgeMsg) {
        this.indulgeMsg = indulgeMsg;
    }

    public void setIndulgeSwitchs(boolean indulgeSwitchs) {
        this.indulgeSwitchs = indulgeSwitchs;
    }

    public void setLoginExt(String loginExt) {
        this.loginExt = loginExt;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealNameResult(int realNameResult) {
        this.realNameResult = realNameResult;
    }

    public void setRealNameSwitchs(boolean realNameSwitchs) {
        this.realNameSwitchs = realNameSwitchs;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Passing null here makes getTimestamp return null even after a successful parse.
     */
    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
