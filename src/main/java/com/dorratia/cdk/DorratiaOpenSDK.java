/*
 * Adapts the fz game SDK to the game-facing AbstractSDK API. init registers one FzSDKListener that
 * turns fz's numeric result codes into AbstractSDK's success, cancel and fail dispatchers, then
 * starts fz. login, report, logout, exit and every forwarded Activity lifecycle event go straight
 * to the matching FzGameSdk static method. Payment enters through AbstractSDK.pay, which hands the
 * created platform order to toPay. The adapter is a lazily created singleton.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quarivik.api.FzGameSdk;
import com.quarivik.api.FzPayParam;
import com.quarivik.api.FzPlayInfo;
import com.quarivik.api.FzSDKListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel layer over the fz SDK: fz's results reach the game through AbstractSDK's callback
 * dispatchers, and the game's calls go to their FzGameSdk counterparts.
 */
public class DorratiaOpenSDK extends AbstractSDK {

    /**
     * The event codes report takes: 1 create role, 2 enter game, 3 level up, 4 exit.
     */
    private static final String[] ROLE_EVENTS = {"", FzPlayInfo.TYPE_CREATE_ROLE, FzPlayInfo.TYPE_ENTER_GAME,
            FzPlayInfo.TYPE_LEVEL_UP, FzPlayInfo.TYPE_EXIT_GAME};

    /**
     * Created on the first getInstance call; the synchronized accessor keeps two threads from each
     * creating one.
     */
    private static DorratiaOpenSDK instance;

    /**
     * Private, so getInstance is the only way to obtain the adapter.
     */
    private DorratiaOpenSDK() {
    }

    public static synchronized DorratiaOpenSDK getInstance() {
        if (instance == null) {
            instance = new DorratiaOpenSDK();
        }
        return instance;
    }

    @Override
    public void init(Activity activity, DorratiaCallback callback) {
        super.init(activity, callback);
        // A single listener receives every fz result, and each of its branches forwards to an
        // AbstractSDK dispatcher.
        FzGameSdk.setSDKListener(new FzSDKListener() {
            @Override
            public void onInitResult(int code, String msg) {
                // Only fz code 1 means init success; any other code goes to initCallFail together
                // with fz's message.
                if (code == 1) {
                    initCallSuc();
                } else {
                    initCallFail(msg);
                }
            }

            @Override
            public void onLoginResult(int code, String result) {
                // fz code 4 is a login success whose result text must parse as a JSON object.
                // Plain text throws here and is reported as a failure carrying the JSON error
                // message.
                if (code == 4) {
                    try {
                        // The platform verifies the fz login and reports -997 with its LoginParams.
                        loginSuccess(new JSONObject(result));
                    } catch (JSONException e) {
                        loginCallFail(e.getMessage());
                    }
                } else if (code == 7) {
                    // Code 7 is a cancel, and fz's result text is passed on as the reason.
                    loginCallCancel(result);
                } else {
                    loginCallFail(result);
                }
            }

            @Override
            public void onPayResult(int code, String msg) {
                // fz pay code 10 is success and 30 is cancel; every other code, including unknown
                // ones, is reported as a failure.
                if (code == 10) {
                    payCallSuc(msg);
                } else if (code == 30) {
                    payCallCancel(msg);
                } else {
                    payCallFail(msg);
                }
            }

            @Override
            public void onLogout() {
                onLogoutCall();
            }
        });
        // The listener is registered before FzGameSdk.init, so the init result fz reports has
        // somewhere to go.
        FzGameSdk.init(activity);
    }

    @Override
    public void login(Activity context) {
        // login returns nothing; the outcome can only come back through the onLoginResult listener
        // registered in init.
        FzGameSdk.login(context);
    }

    /**
     * Pays the platform order created by pay() through fz: the platform's order number is the
     * order fz bills for.
     */
    @Override
    protected void toPay(Activity context, JSONObject jsonData, PayOrder payOrder) {
        // Most fields are copied straight from the game's PayOrder. openId, the family fields,
        // rolePower, callbackUrl and the game's own gameOrderNo are not passed to fz.
        FzPayParam payParam = new FzPayParam();
        payParam.setProductId(payOrder.getProductId());
        payParam.setProductName(payOrder.getProductName());
        payParam.setProductDesc(payOrder.getProductDescribe());
        payParam.setAmount(payOrder.getAmount());
        payParam.setAreaId(payOrder.getAreaId());
        payParam.setAreaName(payOrder.getAreaName());
        payParam.setRoleId(payOrder.getRoleId());
        payParam.setRoleName(payOrder.getRoleName());
        payParam.setRoleLevel(payOrder.getRoleLevel());
        payParam.setVipGrade(payOrder.getVipGrade());
        // The fz game order number comes from orderNo in the platform's create-order reply, not
        // from PayOrder.getGameOrderNo. A missing key yields "" from optString.
        payParam.setGameOrderNo(jsonData.optString("orderNo"));
        payParam.setExtension(payOrder.getExtension());
        // timestamp and sign are the game's own values, passed through unchanged.
        payParam.setTimestamp(payOrder.getTimestamp());
        payParam.setSign(payOrder.getSign());
        FzGameSdk.pay(context, payParam);
    }

    @Override
    public void report(Activity context, int event, RoleInfo roleInfo) {
        FzPlayInfo playInfo = new FzPlayInfo();
        // Events 1 to 4 map to fz type constants through ROLE_EVENTS; 0, negatives and anything
        // above 4 are sent as their number in text. For example, event 2 sends TYPE_ENTER_GAME,
        // while event 5 sends "5" and 0 sends "0".
        playInfo.setDataType(event > 0 && event < ROLE_EVENTS.length ? ROLE_EVENTS[event] : String.valueOf(event));
        // roleInfo must not be null; its six fields are copied one to one.
        playInfo.setRoleID(roleInfo.getRoleId());
        playInfo.setRoleName(roleInfo.getRoleName());
        playInfo.setRoleLevel(roleInfo.getRoleLevel());
        playInfo.setAreaID(roleInfo.getAreaId());
        playInfo.setAreaName(roleInfo.getAreaName());
        playInfo.setVipGrade(roleInfo.getVipGrade());
        FzGameSdk.uploadPlayerInfo(context, playInfo);
    }

    @Override
    public void logout(Activity context) {
        // The Activity argument is unused here, because FzGameSdk.onLogout takes none.
        FzGameSdk.onLogout();
    }

    @Override
    public void exit(Activity activity) {
        // The exit dispatch happens before FzGameSdk.exit is called with the same Activity.
        onExitCall();
        FzGameSdk.exit(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle hook below forwards its event unchanged. savedInstanceState is dropped
        // here because FzGameSdk.onCreate takes only the Activity.
        FzGameSdk.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        FzGameSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        FzGameSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        FzGameSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        FzGameSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        FzGameSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FzGameSdk.onDestroy(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // The back press goes only to fz; nothing here finishes the Activity.
        FzGameSdk.onBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every request code is passed through unfiltered, so fz also receives results for the
        // game's own requests.
        FzGameSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FzGameSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        FzGameSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        FzGameSdk.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        FzGameSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
