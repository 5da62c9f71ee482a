/*
 * Base class for a channel SDK adapter. It holds shared static settings (snKeyPath, game id, open
 * ids, debug flag, result callback), which init fills from manifest meta-data, and it sends JSON
 * POST requests for login verification, order creation, channel params, the pay switch, device
 * info and order status. Each endpoint URL is built at call time from the base URL, a path and
 * "/"+snKeyPath. Server outcomes reach the game through the static DorratiaCallback via small
 * helpers that map each result to a fixed numeric code. The lifecycle and platform methods have
 * empty bodies for a subclass to override. init must run first, because the callback, the
 * application and the URLs depend on it.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.caltetro.sdk.utils.MetaDataUtils;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.dorratia.cdk.activity.WebViewHtActivity;
import com.dorratia.cdk.http.OkHttpUtils;
import com.dorratia.cdk.util.IMEIUtil;
import com.dorratia.cdk.util.MacUtils;
import com.dorratia.cdk.util.OaidManager;
import com.dorratia.cdk.util.SDKTools;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AbstractSDK {

    protected static final String TAG = "HT_FUSION";

    /**
     * Set from the CHANNEL_SDK_VERSION meta-data in init and only logged here.
     */
    private static String CHANNEL_SDK_VERSION = "";

    /**
     * Static, so every instance shares it even though the setters assign through this. When
     * non-null it becomes the last path segment of every endpoint URL, and pay and getParams send
     * it as "snKey".
     */
    protected static String snKeyPath;

    /**
     * Chooses between MAIN_URL and MAIN_URL_TEST each time a URL is built, so a change applies to
     * the next request.
     */
    public static boolean isDebug;

    /**
     * Stays null until init runs, yet addCommonJson, addDeviceInfo and getOaid all read it.
     */
    private Application application;

    /**
     * Empty until getOaid fills it from preferences or from the asynchronous OaidManager result,
     * so requests sent soon after init may carry an empty oaid.
     */
    private String OAID = "";

    /**
     * Shared by all instances; every result helper checks it for null before calling, so results
     * are dropped silently when init was never called.
     */
    protected static DorratiaCallback dorratiaCallback;

    protected static int htGameId;

    protected static String openId;

    protected static String snOpenId;

    protected static Map params;

    /**
     * Not final: init replaces it with a non-empty DORRATIA_BASE_URL meta-data value. This affects
     * only release mode, because the test URL is never overridden.
     */
    private static String MAIN_URL = "https://api.sdk.example";

    private static String MAIN_URL_TEST = "https://api-dev.sdk.example";

    private static final String ORDER_URL = "/pay/create";

    private static final String DEVICE_INFO_URL = "/issueExt/addDeviceInfo";

    private static final String GET_ORDER_STATUS = "/innerExt/checkOrderStatus";

    private static final String LOGIN_URL = "/login/index";

    //获取参数
    private static final String PARAMS_URL = "/login/params";

    //获取支付是否开启
    private static final String IS_GAMEPAY_URL = "/ext/getIsGamePay";

    //媒体参数
    private JSONObject snExtJson;

    /**
     * Example: with isDebug false and snKeyPath "abc", getLoginUrl yields MAIN_URL +
     * "/login/index/abc"; with snKeyPath null the last segment is left off.
     */
    public String getMainUrl(){
        return !isDebug ? MAIN_URL : MAIN_URL_TEST;
    }

    /**
     * The only public URL getter, so a subclass or caller can build its own status request. The
     * other builders are private.
     */
    public String getOrderStatusUrl() {
        return getMainUrl() + GET_ORDER_STATUS + (snKeyPath == null ? "" : "/" + snKeyPath);
    }

    private String getDeviceInfoUrl() {
        return getMainUrl() + DEVICE_INFO_URL + (snKeyPath == null ? "" : "/" + snKeyPath);
    }

    private String getParamsUrl() {
        return getMainUrl() + PARAMS_URL + (snKeyPath == null ? "" : "/" + snKeyPath);
    }

    private String getLoginUrl(){
        return getMainUrl() + LOGIN_URL + (snKeyPath == null ? "" : "/" + snKeyPath);
    }

    private String getOrderUrl(){
        return getMainUrl() + ORDER_URL + (snKeyPath == null ? "" : "/" + snKeyPath);
    }

    private String getIsGamePayUrl(){
        return getMainUrl() + IS_GAMEPAY_URL + (snKeyPath == null ? "" : "/" + snKeyPath);
    }


    /**
     * Despite the parameter name, the value stored here is the snKeyPath used in URLs and request
     * bodies.
     */
    public void setSnKeyPath(String appId) {
        this.snKeyPath = appId;
    }

    public String getSnKey() {
        return this.snKeyPath;
    }

    public void setGameId(int gameId) {
        this.htGameId = gameId;
    }

    public int getGameId() {
        return this.htGameId;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public void setSnOpenId(String openId) {
        this.snOpenId = openId;
    }

    public Map getParams(){
        return params;
    }

    public void setParams(Map params){
        this.params = params;
    }

    /**
     * Checks by reflection whether the crash report class can be loaded; init calls CrashReport
     * only when this returns true.
     */
    public boolean isBugly() {
        try {
            Class.forName("com.tencent.bugly.crashreport.CrashReport");
            return true;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "不初始化Bugly");
            return false;
        }
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    /**
     * This and the following lifecycle, input and permission callbacks do nothing here; a subclass
     * overrides the ones its channel needs.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    protected void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    public void onConfigurationChanged(Configuration config) {

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onBackPressed(Activity activity) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onWindowFocusChanged(Activity activity,boolean hasFocus) {

    }

    /**
     * Builds the order body from payOrder plus the stored snKey and game id, and posts it to the
     * create-order endpoint.
     */
    public void pay(Activity context, PayOrder payOrder) {
        JSONObject json = new JSONObject();
        try {
            json.put("snKey", snKeyPath);
            json.put("gameId", htGameId);
            // An empty or null order openId falls back to the openId stored at login.
            json.put("openId", TextUtils.isEmpty(payOrder.getOpenId()) ? openId:payOrder.getOpenId());
            json.put("areaId", payOrder.getAreaId());
            json.put("areaName", payOrder.getAreaName());
            // 家族id可以没有
            if (payOrder.getFamilyId() != null && !"".equals(payOrder.getFamilyId())) {
                json.put("familyId", payOrder.getFamilyId());
            }
            if (payOrder.getFamilyName() != null && !"".equals(payOrder.getFamilyName())) {
                json.put("familyName", payOrder.getFamilyName());
            }
            json.put("roleId", payOrder.getRoleId());
            json.put("roleName", payOrder.getRoleName());
            json.put("roleLevel", payOrder.getRoleLevel());
            json.put("vipGrade", payOrder.getVipGrade());
            if (payOrder.getRolePower() != null) {
                json.put("rolePower", payOrder.getRolePower());
            }
            json.put("productId", payOrder.getProductId());
            json.put("productName", payOrder.getProductName());
            json.put("productDescribe", payOrder.getProductDescribe());
            json.put("gameOrderNo", payOrder.getGameOrderNo());
            json.put("amount", payOrder.getAmount());
            json.put("callbackUrl", payOrder.getCallbackUrl());
            json.put("extension", payOrder.getExtension());
            // With org.json, putting a null value removes the key, so "snExtension" is absent
            // until setSnExtJson has been given an object.
            json.put("snExtension", getSnExtJson());
            json.put("timestamp",payOrder.getTimestamp());
            json.put("system","android");
            json.put("sign", payOrder.getSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.builder().url(getOrderUrl()).addJson(json).post().async(new OkHttpUtils.ICallBack() {
            @Override
            public void onSuccessful(Call call, String json) {
                try {

                    JSONObject jsonObject = new JSONObject(json);
                    // Only code 0 counts as success; a missing or different code is reported as
                    // pay failure -995 with the server's msg. If msg itself is absent, getString
                    // throws and the catch only logs, so no result reaches the game.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // The channel payment hook runs on the activity's UI thread with the
                        // "data" object of the reply; a reply without "data" ends in the
                        // JSONException branch.
                        context.runOnUiThread(()->toPay(context, jsonData, payOrder));
                    } else {
                        if(dorratiaCallback != null){
                            dorratiaCallback.onPayResult(-995, jsonObject.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "pay onResponse JSONException------>" + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e(TAG, "pay onResponse Exception------>" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, String message) {
                Log.e(TAG, "接口请求支付失败------>" + message);
                if(dorratiaCallback != null){
                    dorratiaCallback.onPayResult(-995, message);
                }
            }
        });
    }

    /**
     * Hook called by init after snKeyPath and game id are stored and before Bugly is set up.
     */
    protected void applicationImplement(Application application) {

    }

    /**
     * Hook that starts the channel's own payment UI from the server order data; here it does
     * nothing, so pay has no visible effect unless overridden.
     */
    protected void toPay(Activity context, JSONObject jsonData, PayOrder payOrder) {

    }

    public void onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        Log.d(TAG, keyCode + "");
    }

    public void dispatchTouchEvent(MotionEvent ev) {

    }

    /**
     * Stores the application and callback first, then validates meta-data. The RuntimeException
     * for a missing snKeyPath or a htGameId of 0 is thrown outside the try and reaches the caller.
     * Any later exception is only logged and skips the remaining steps, so a failing
     * applicationImplement leaves Bugly and htDebug unapplied.
     */
    public void init(final Activity activity, final DorratiaCallback callback) {
        application = activity.getApplication();
        dorratiaCallback = callback;

        // 检查AndroidManifest文件的配置
        String snKeyPath = MetaDataUtils.getValue(activity, "snKeyPath");
        int gameId = MetaDataUtils.getInt(activity, "htGameId");
        if (snKeyPath == null || snKeyPath.isEmpty() || gameId == 0) {
            throw new RuntimeException("请在meta-data 配置snKeyPath和htGameId的值");
        }

        try {
            CHANNEL_SDK_VERSION = MetaDataUtils.getValue(application, "CHANNEL_SDK_VERSION");
            Log.d(TAG, "渠道sdk版本：" + CHANNEL_SDK_VERSION);
            // The base URL override only applies when the meta-data value is non-empty.
            String baseUrl = MetaDataUtils.getValue(application, "DORRATIA_BASE_URL");
            if (!TextUtils.isEmpty(baseUrl)) {
                MAIN_URL = baseUrl;
            }
            setSnKeyPath(snKeyPath);
            setGameId(gameId);
            applicationImplement(application);
            if (isBugly()){
                // The Bugly app id comes from a string resource, so that resource must exist
                // whenever the class is present.
                CrashReport.initCrashReport(application.getApplicationContext(), activity.getString(R.string.bugly_app_id), false);
            }

            // 获取开关控制debug
            String htDebug = MetaDataUtils.getValue(activity, "htDebug");
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other
            // non-empty value sets debug off, while an absent value leaves isDebug unchanged.
            if (!TextUtils.isEmpty(htDebug)) {
                setDebug(Boolean.parseBoolean(htDebug));
            }
        } catch (Exception e) {
            Log.e(TAG, "onApplication error------>" + e.getMessage());
        }
    }

    public void login(Activity context) {
        // The base login only logs the environment; channel login is expected from an override.
        Log.d(TAG, "环境：" + isDebug);
    }

    public void report(final Activity context, int event, final RoleInfo roleInfo){
    }

    public void logout(Activity context) {

    }

    public void exit(Activity activity) {
    }

    /**
     * Uses its own OkHttpClient rather than OkHttpUtils. Here "system" carries
     * "BRAND|MODEL|RELEASE", unlike addCommonJson, where that text goes into "brand".
     */
    protected void getParams(IParamsCallback callback){
        try {
            JSONObject json = new JSONObject();
            json.put("snKey",snKeyPath);
            json.put("system", new StringBuffer().append(android.os.Build.BRAND).append("|").append(android.os.Build.MODEL).append("|").append(android.os.Build.VERSION.RELEASE).toString());
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON,String.valueOf(json));
            Request request = new Request.Builder()
                    .url(getParamsUrl())
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "请求渠道参数失败------>" + e.getMessage());
                    callback.fail();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "请求渠道参数完成");
                    String strResponse = response.body().string();
                    try {
                        JSONObject json  = new JSONObject(strResponse);
                        // callback.success runs only for code 0 with a "data" object; a different
                        // code, a missing "data" or unparsable JSON all end in callback.fail. Both
                        // run on OkHttp's callback thread, not the UI thread.
                        if(json.getInt("code") == 0){
                            Log.i(TAG, "请求渠道参数成功");
                            if(json.has("data")){
                                JSONObject jsonData = json.getJSONObject("data");
                                callback.success(jsonData);
                                return;
                            }
                        }
                        callback.fail();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.fail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.fail();
        }
    }

    /**
     * Sends nothing when the OAID, MAC and IMEI are all empty; if any one is present, the report
     * goes out with the current openId.
     */
    protected void addDeviceInfo(){
        String mac = MacUtils.getMacAddress(application);
        String imei = IMEIUtil.getImeiOrMeid(application,0);
        if(!(TextUtils.isEmpty(OAID) && TextUtils.isEmpty(mac) && TextUtils.isEmpty(imei))){
            try {
                JSONObject json = new JSONObject();
                json.put("openId", getOpenId());
                json.put("oaid",OAID);
                json.put("mac", mac);
                json.put("imei", imei);
                // addCommonJson reads the MAC and IMEI again and rewrites the same keys, then adds
                // "system" and "brand".
                json = addCommonJson(json);
                OkHttpUtils.builder().url(getDeviceInfoUrl()).addJson(json).post().async(new OkHttpUtils.ICallBack() {
                    @Override
                    public void onSuccessful(Call call, String json) {
                        Log.i(TAG, "上传参数完成");
                    }

                    @Override
                    public void onFailure(Call call, String message) {
                        Log.e(TAG, "上传参数失败------>" + message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller supplies both the body and the callback. If building the request throws, the
     * exception is only printed and the callback is never called.
     */
    protected void checkOrderStatus(JSONObject json,OkHttpUtils.ICallBack callBack){
        try {
            OkHttpUtils.builder().url(getOrderStatusUrl()).addJson(json).post().async(callBack);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Changes and returns the same object, overwriting any existing oaid, mac, imei, system and
     * brand keys. Example: brand becomes BRAND|MODEL|RELEASE of the running device.
     */
    private JSONObject addCommonJson(JSONObject json) throws JSONException {
        String mac = MacUtils.getMacAddress(application);
        String imei = IMEIUtil.getImeiOrMeid(application,0);
        json.put("oaid",OAID);
        json.put("mac", mac);
        json.put("imei", imei);
        StringBuffer brand = new StringBuffer().append(android.os.Build.BRAND).append("|").append(android.os.Build.MODEL).append("|").append(android.os.Build.VERSION.RELEASE);
        json.put("system","android");
        json.put("brand",brand.toString());
        return json;
    }

    protected void loginSuccess(JSONObject jsonData) {
        loginSuccess(jsonData,false);
    }

    /**
     * Success requires code 0, a "data" object and a non-null dorratiaCallback. Every failure path
     * is reported only for a first login; a failed account switch produces no callback.
     */
    protected void loginSuccess(JSONObject jsonData,boolean isSwitchAccount) {
        try {

            // A null jsonData becomes an empty object; otherwise the caller's object is changed in
            // place by addCommonJson.
            JSONObject json = jsonData == null ? new JSONObject() :jsonData;
            json = addCommonJson(json);

            OkHttpUtils.builder().url(getLoginUrl()).addJson(json).post().async(new OkHttpUtils.ICallBack() {
                @Override
                public void onSuccessful(Call call, String response) {
                    //处理服务器返回的响应数据
                    try {
                        JSONObject json = new JSONObject(response);
                        if(json.getInt("code") == 0){
                            // 登录成功
                            json.put("msg", "登录成功");
                            if(json.has("data")){
                                if(json.getJSONObject("data").has("openId")){
                                    // openId and snOpenId are stored on the DorratiaOpenSDK instance
                                    // before the game is notified, so getOpenId already returns
                                    // the new value inside the callback.
                                    DorratiaOpenSDK.getInstance().setOpenId(json.getJSONObject("data").getString("openId"));
                                }
                                if(json.getJSONObject("data").has("snOpenId")){
                                    DorratiaOpenSDK.getInstance().setSnOpenId(json.getJSONObject("data").getString("snOpenId"));
                                }
                                if (null != dorratiaCallback) {
                                    LoginParams loginParams = new LoginParams();
                                    // openId and snOpenId are read with getString, so a "data"
                                    // object without snOpenId throws here. On a first login that
                                    // reports failure, even though the new openId was already
                                    // stored above.
                                    loginParams.setOpenId(json.getJSONObject("data").getString("openId"));
                                    loginParams.setSnOpenId(json.getJSONObject("data").getString("snOpenId"));
                                    // Optional fields default to a timestamp of 0 and empty
                                    // strings for sign, snKey and snUserInfoJson.
                                    loginParams.setTimestamp(json.getJSONObject("data").optInt("timestamp",0));
                                    loginParams.setSign(json.getJSONObject("data").optString("sign", ""));
                                    loginParams.setSnKey(json.getJSONObject("data").optString("snKey", ""));
                                    loginParams.setSnUserInfoJson(json.getJSONObject("data").optString("snUserInfoJson", ""));
                                    // A first login goes through loginCallSuc (code -997), while
                                    // an account switch calls onSwitchAccount directly.
                                    if(!isSwitchAccount){
                                        //初始化登录回调
                                        loginCallSuc(loginParams);
                                    }else{
                                        //切换账号登录回调
                                        dorratiaCallback.onSwitchAccount(loginParams);
                                    }
                                    // Returning here stops the failure report below from running
                                    // after a successful callback.
                                    return;
                                }
                            }
                        }
                        // Reached for a non-zero code, a missing "data" or a null callback;
                        // loginCallFail drops the message text and reports -999 with null params.
                        if(dorratiaCallback != null && !isSwitchAccount){
                            loginCallFail(String.format("平台登录失败：%s", response));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(dorratiaCallback != null && !isSwitchAccount){
                            loginCallFail(String.format("平台登录失败：%s", e.getMessage()));
                        }
                    }
                }
                @Override
                public void onFailure(Call call, String message) {
                    Log.e(TAG, "请求验证登录失败------>" + message);
                    if(dorratiaCallback != null && !isSwitchAccount){
                        loginCallFail(String.format("平台登录失败：%s", message));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if(dorratiaCallback != null && !isSwitchAccount){
                loginCallFail(String.format("平台登录失败：%s", e.getMessage()));
            }
        }
    }

    /**
     * Asks the server whether game payment is switched on, with only the common device fields in
     * the body.
     */
    public void isGamePay(){
        try {
            JSONObject json = new JSONObject();
            json = addCommonJson(json);
            OkHttpUtils.builder().url(getIsGamePayUrl()).addJson(json).post().async(new OkHttpUtils.ICallBack() {
                @Override
                public void onSuccessful(Call call, String response) {
                    //处理服务器返回的响应数据
                    Log.i(TAG, "请求支付开关成功：" + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        if(json.getInt("code") == 0){
                            // The flag is reversed: onGamePay(false) is sent only when code is 0
                            // and data.isGamePay is 1. Example: {"code":0,"data":{"isGamePay":0}}
                            // yields onGamePay(true), as does any error, parse failure or request
                            // failure.
                            if(json.has("data") && json.getJSONObject("data").has("isGamePay") && json.getJSONObject("data").getInt("isGamePay") == 1){
                                if (null != dorratiaCallback) {
                                    dorratiaCallback.onGamePay(false);
                                }
                                return;
                            }
                        }
                        if (null != dorratiaCallback) {
                            dorratiaCallback.onGamePay(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != dorratiaCallback) {
                            dorratiaCallback.onGamePay(true);
                        }
                    }
                }
                @Override
                public void onFailure(Call call, String message) {
                    Log.e(TAG, "请求支付开关失败------>" + message);
                    if (null != dorratiaCallback) {
                        dorratiaCallback.onGamePay(true);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (null != dorratiaCallback) {
                dorratiaCallback.onGamePay(true);
            }
        }
    }

    /**
     * 设置媒体参数
     * @param snExtJson
     */
    public void setSnExtJson(JSONObject snExtJson) {
        // Stored for later pay calls, where it is sent as "snExtension"; setting null removes that
        // key from the order body.
        this.snExtJson = snExtJson;
    }

    public JSONObject getSnExtJson(){
        return this.snExtJson;
    }

    /**
     * 初始化成功回调
     */
    public void initCallSuc(){
        // OAID lookup starts only when a callback is registered, and it starts before success is
        // reported; its result arrives later.
        if (null != dorratiaCallback) {
            getOaid(application);
            dorratiaCallback.onInitResult(0, "初始化成功");
        }
    }

    /**
     * 切换账号回调
     */
    public void onSwitchAccount(LoginParams loginParams){
        if (null != dorratiaCallback) {
            dorratiaCallback.onSwitchAccount(loginParams);
        }
    }

    /**
     * 初始化失败回调
     */
    public void initCallFail(String message){
        if (null != dorratiaCallback) {
            dorratiaCallback.onInitResult(-1, message);
        }
    }

    /**
     * 登录失败回调
     */
    public void loginCallFail(String message){
        // The message is ignored; the game receives -999 and null login params. -997 is login
        // success and -998 is cancel.
        if (null != dorratiaCallback) {
            dorratiaCallback.onLoginResult(-999, null);
        }
    }

    /**
     * 登录成功回调
     */
    public void loginCallSuc(LoginParams loginParams){
        if (null != dorratiaCallback) {
            // Login success is signalled with -997, not 0, so the game must test for that code.
            dorratiaCallback.onLoginResult(-997, loginParams);
        }
    }

    /**
     * 登录取消回调
     */
    public void loginCallCancel(String message){
        if (null != dorratiaCallback) {
            // The cancel message is dropped as well; only the code -998 is passed on.
            dorratiaCallback.onLoginResult(-998, null);
        }
    }

    /**
     * 支付成功回调
     */
    public void payCallSuc(String message){
        if (null != dorratiaCallback) {
            // Pay results use -996 for success, -995 for failure and -994 for cancel, and each
            // passes its message unchanged.
            dorratiaCallback.onPayResult(-996, message);
        }
    }

    /**
     * 支付失败回调
     */
    public void payCallFail(String message){
        if (null != dorratiaCallback) {
            dorratiaCallback.onPayResult(-995, message);
        }
    }

    /**
     * 支付取消回调
     */
    public void payCallCancel(String message){
        if (null != dorratiaCallback) {
            dorratiaCallback.onPayResult(-994, message);
        }
    }

    /**
     * 登出回调
     */
    public void onLogoutCall(){
        if(null != dorratiaCallback){
            dorratiaCallback.onLogout();
        }
    }

    /**
     * 游戏主动退出
     */
    public void onExitCall(){
        if(null != dorratiaCallback){
            dorratiaCallback.onExit();
        }
    }

    /**
     * Reads the cached value from preferences first and asks OaidManager only when it is empty.
     * The callback normalises an empty or null result to "" and caches it, so an empty result is
     * asked for again on the next run. Any Throwable resets OAID to "".
     */
    private void getOaid(Context context){
        try{
            OAID = SharedPrefsHelper.getInstance(context).get(Constants.OAID_PARM, "").toString();
            if(TextUtils.isEmpty(OAID)){
                OaidManager.getInstance().getOaid(context, (oaid) -> {
                    OAID= oaid.getOaid();
                    if(TextUtils.isEmpty(OAID)){
                        OAID = "";
                    }
                    SharedPrefsHelper.getInstance(context).put(Constants.OAID_PARM, OAID);
                });
            }
        }catch (Throwable throwable){
            OAID = "";
        }
    }

    /**
     * Convenience overload that passes a null FunctionCall; the three-argument version does
     * nothing here.
     */
    public void functionObject(String functionName, String jsonData) {
        functionObject(functionName, jsonData, null);
    }

    public void functionObject(String functionName, String jsonData, FunctionCall callback) {

    }


    /**
     * Both event report overloads do nothing here.
     */
    public void gameEventReport(Activity activity, String eventId, String extType, String extTypeDesc) {
    }
    public void gameEventReport(Activity activity, EventInfo eventInfo,RoleInfo roleInfo) {
    }

    /**
     * 打开用户协议
     * @param activity
     */
    public void openUserAgreementActivity(Activity activity) {
        // Reads URLs from a properties file in assets. When the file cannot be read, nothing
        // opens; when the key is missing, the null value is passed to the web view as it is.
        Map<String, String> map = SDKTools.getAssetPropConfig(activity, "ht_developer_config.properties");
        if (map != null){
            WebViewHtActivity.startWebViewActivity(activity, map.get("user_agreement_url"));
        }
    }

    /**
     * 打开隐私协议
     * @param activity
     */
    public void openPrivacyPolicyActivity(Activity activity) {
        Map<String, String> map = SDKTools.getAssetPropConfig(activity, "ht_developer_config.properties");
        if (map != null){
            WebViewHtActivity.startWebViewActivity(activity, map.get("privacy_agreement_url"));
        }
    }

    /**
     * 打开ICP备案网站
     * @param activity
     */
    public void openICPWebsite(Activity activity){
        // Opens a fixed registry page with ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if no installed app can handle it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://beian.miit.gov.cn"));
        activity.startActivity(intent);
    }
}
