/*
 * Static front end through which a game drives the SDK: it sets one listener, calls init, then
 * login and pay, and forwards its activity lifecycle callbacks here. init installs an
 * InitForwarder in SdkHolder and posts activation, version and config requests. login and pay pass
 * a LoginForwarder or PayForwarder and their data through static fields, then start LoginActivity
 * or PayActivity. The forwarders report every result on the UI thread to the game's listener as an
 * integer code. openId links them: a successful login sets it, logout clears it, and pay requires
 * it.
 */
package com.quarivik.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.WindowManager;

import com.fz.sdk.GameSdkListener;
import com.fz.sdk.LoginListener;
import com.fz.sdk.LoginResult;
import com.fz.sdk.OrderInfo;
import com.fz.sdk.PayListener;
import com.fz.sdk.SdkHolder;
import com.fz.sdk.analytics.ActivationReporter;
import com.fz.sdk.analytics.AnalyticsManager;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.CustomerConfigCallback;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.config.FzRoleInfo;
import com.fz.sdk.common.config.ProtocolConfigCallback;
import com.fz.sdk.common.config.SwitchConfigCallback;
import com.fz.sdk.common.config.UpdateInfoCallback;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.OwnerListener;
import com.fz.sdk.common.utils.PermissionHelper;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.views.PrivacyWebActivity;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.floatview.FloatView;
import com.fz.sdk.login.floatview.FloatWindowManager;
import com.fz.sdk.login.floatview.InsetsListener;
import com.fz.sdk.login.floatview.LayoutSizeListener;
import com.fz.sdk.login.floatview.ScreenState;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.pay.PayActivity;
import com.caltetro.sdk.http.HttpClient;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.PostTask;
import com.caltetro.sdk.utils.JsonHelper;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 游戏sdk接口类
 */
public class FzGameSdk {
    public static final String TAG = "FzGameSdk";
    /**
     * The game's callback. Login and pay return early while it is null. The notify helpers in
     * InitForwarder, LoginForwarder and PayForwarder dereference it without a check, so set it
     * before init.
     */
    static FzSDKListener listener;
    /**
     * Empty until a login succeeds, and again after a logout. Pay refuses to run while it is null or empty.
     */
    static String openId = "";

    //=================================================生命周期方法==============================

    public static void onCreate(Activity activity) {
        Log.d(TAG, "生命周期onCreate()");
    }

    /**
     * Like onCreate, this callback and the others here only log, except onResume, onPause and
     * onRequestPermissionsResult.
     */
    public static void onStart(Activity activity) {
        Log.d(TAG, "生命周期onStart()");
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "生命周期onRestart()");
    }

    /**
     * Builds or reuses the floating button's window parameters from the ScreenState filled in by
     * init and the insets listener, then attaches the button to this activity's window.
     */
    public static void onResume(Activity activity) {
        Log.d(TAG, "生命周期onResume()");
        // With login disabled nothing is attached, and the onPause detach then has nothing of this
        // activity's to remove.
        if (FzConfig.loginEnabled) {
            FloatWindowManager manager = FloatWindowManager.getInstance();
            // getSystemService can return null here, and then the view is created but never added.
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // A weak reference, so the singleton manager does not keep a paused or finished
            // activity alive.
            manager.activity = new WeakReference<>(activity);
            // Parameters are rebuilt only on the first resume or while the placeholder position is
            // in use, so a real position, once computed, is kept across resumes.
            if (manager.layoutParams == null || manager.usingDefaultPosition) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
                // Not focusable keeps key input with the game. Not touch modal lets touches
                // outside the button reach the game's window. No limits lets it sit at coordinates
                // outside the normal window bounds.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                params.gravity = Gravity.TOP | Gravity.LEFT;
                ScreenState state = ScreenState.SingletonHolder.instance;
                ScreenState.Position position;
                // 屏幕信息未知时使用占位坐标
                if (state.screenWidth == 0 && state.screenHeight == 0 && state.cutout == null && state.cutoutRect == null) {
                    position = new ScreenState.Position(-999, -999);
                } else {
                    // Example: if floatSize is 210 px, screenWidth 2340 and the left safe inset
                    // 80, the next branch gives x = 80 + 2340 - 210 - 10 = 2200, which is the
                    // right edge, away from a cutout on the left.
                    int floatSize = SdkUtils.dpToPx(activity, 70.0F);
                    DisplayCutout cutout = state.cutout;
                    // This branch runs when a cutout is known but its rectangle is not. With a
                    // left inset the button goes to the far right; otherwise it goes 10 px from
                    // the left. In both cases it sits 100 px above the vertical centre.
                    if (cutout != null && state.cutoutRect == null && state.landscape) {
                        if (cutout.getSafeInsetLeft() > 0) {
                            int width = state.screenWidth;
                            int x = state.cutout.getSafeInsetLeft() + width - floatSize - 10;
                            int y = state.screenHeight / 2 - 100;
                            position = new ScreenState.Position(x, y);
                        } else {
                            int y = state.screenHeight / 2 - 100;
                            position = new ScreenState.Position(10, y);
                        }
                    } else if (cutout != null && state.cutoutRect != null && state.landscape && cutout.getSafeInsetLeft() != 0) {
                        // 避开刘海区域
                        Rect rect = state.cutoutRect;
                        // Example on a 1080 px high screen, so halfHeight is 540: a notch spanning
                        // 0 to 120 gives (10, 220), just below it. A notch whose top is at 600
                        // gives (10, 440).
                        int bottom = rect.bottom;
                        int halfHeight = state.screenHeight / 2;
                        if (bottom < halfHeight) {
                            position = new ScreenState.Position(10, bottom + 100);
                        } else {
                            int top = rect.top;
                            if (top > halfHeight) {
                                position = new ScreenState.Position(10, halfHeight - 100);
                            } else if (top > floatSize + 50) {
                                // The notch straddles the centre. If there is room, the button
                                // goes above it with a 50 px gap, for example a top of 400 and a
                                // floatSize of 210 give y = 140.
                                position = new ScreenState.Position(10, top - floatSize - 50);
                            } else if (top > floatSize) {
                                // There is not enough room for the gap, so the button's bottom
                                // touches the notch's top.
                                position = new ScreenState.Position(10, top - floatSize);
                            } else {
                                // The notch reaches too close to the top to fit the button above
                                // it, so the button moves just right of the notch.
                                position = new ScreenState.Position(rect.right + 10, halfHeight - 100);
                            }
                        }
                    } else {
                        // Portrait, no cutout, or a cutout with zero left inset: 10 px from the
                        // left edge, 100 px above the centre.
                        int y = state.screenHeight / 2 - 100;
                        position = new ScreenState.Position(10, y);
                    }
                }
                int x = position.x;
                // The placeholder (-999, -999) becomes (10, 100). Setting usingDefaultPosition
                // makes the next resume recompute once screen data exists.
                if (x == -999 && position.y == -999) {
                    params.x = 10;
                    params.y = 100;
                    manager.usingDefaultPosition = true;
                } else {
                    params.x = x;
                    params.y = position.y;
                    manager.usingDefaultPosition = false;
                }
                params.format = PixelFormat.RGBA_8888;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                // Stored on the singleton so that later resumes reuse it unless the placeholder is
                // still in use.
                manager.layoutParams = params;
            }
            // The view and its touch and layout listeners are created once per activity and reused
            // while it resumes. Only the window attachment is redone on each resume.
            if (manager.floatView == null || manager.floatView.getContext() != activity) {
                manager.floatView = new FloatView(activity);
                // The manager is the touch listener for the view's root. The layout listener gets
                // the same manager.
                manager.floatView.getRootView().setOnTouchListener(manager);
                manager.floatView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(manager));
            }
            if (windowManager != null) {
                // Replaced on every resume so that it always refers to the current activity's
                // window manager.
                manager.windowManager = new WeakReference<>(windowManager);
                // Any addView failure is swallowed so that the insets callback and snapToEdge below
                // still run.
                try {
                    windowManager.addView(manager.floatView, manager.layoutParams);
                } catch (Exception e) {
                    // 添加失败时忽略
                }
                // Points ScreenState's single listener at this manager. Each resume overwrites the
                // previous one.
                ScreenState.SingletonHolder.instance.listener = new OwnerListener(manager, 5);
                // Runs after the addView attempt whether or not it succeeded.
                manager.snapToEdge();
            }
        }
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "生命周期onPause()");
        // onResume adds the view again on the next resume, so the button is shown only while an
        // activity is resumed.
        FloatWindowManager.getInstance().detach();
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "生命周期onStop()");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "生命周期onDestroy()");
    }

    public static void onBackPressed(Activity activity) {
        Log.d(TAG, "生命周期onBackPressed()");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "生命周期onActivityResult()");
    }


    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "生命周期onConfigurationChanged()");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "生命周期onNewIntent()");
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "生命周期onWindowFocusChanged()");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "生命周期onRequestPermissionsResult()");
        // Only requestCode and grantResults are passed on, so PermissionHelper matches results by
        // position, not by permission name.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    //=================================================渠道sdk接口==============================

    /**
     * 结束当前进程。
     */
    public static void exit(Activity context) {
        SdkUtils.log("exit invoking");
        // Ends the whole process at once. No further lifecycle callbacks or pending requests run
        // after this.
        System.exit(0);
    }

    /**
     * 获取 fz游戏id
     */
    public static int getGamePackageId() {
        // Returns the value that init read through FzConfig.getGamePackageId. Before init it is
        // whatever FzConfig.packageId held.
        return FzConfig.packageId;
    }

    /**
     * Order: store the listener and activity, read screen size and orientation, clear the cached
     * login, report first activation, signal init success, then request update info and the switch,
     * protocol and customer-service config. Logout and switchAccount rely on the listener and
     * activity stored here.
     */
    public static void init(final Activity context) {
        Log.d(TAG, "调用了init()方法");
        // One forwarder serves init, init success and logout. Storing it in SdkHolder is what lets
        // onLogout and switchAccount reach InitForwarder.logout.
        GameSdkListener sdkListener = new InitForwarder(context);
        SdkHolder holder = SdkHolder.SingletonHolder.INSTANCE;
        SdkUtils.log("init invoking");
        SdkHolder.listener = sdkListener;
        holder.activity = context;
        ScreenState state = ScreenState.SingletonHolder.instance;
        // Height and width are read in separate try blocks, so one failing still leaves the other
        // set. -1 marks a failed read.
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            state.screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            state.screenHeight = -1;
        }
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            state.screenWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            state.screenWidth = -1;
        }
        // Orientations other than landscape and portrait leave the previous landscape flag
        // unchanged.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            state.landscape = true;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            state.landscape = false;
        }
        // DisplayCutout exists only from API 28, so cutout data is only collected from there. On
        // older devices onResume always takes the non-cutout branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.getWindow().getDecorView().setOnApplyWindowInsetsListener(new InsetsListener(state));
        }
        // The login cache is cleared on every init, so each launch starts logged out.
        AccountHelper.clearLoginCache(context);
        // Must run before the config URLs below, which end with the package id.
        FzConfig.packageId = FzConfig.getGamePackageId(context);
        AnalyticsManager am = AnalyticsManager.SingletonHolder.INSTANCE;
        // The activation report is sent only while the first_active flag is absent or false. The
        // flag is not written in this method.
        if (!(Boolean) SharedPrefsHelper.getInstance(context).get("first_active", Boolean.FALSE)) {
            String activeUrl = SdkUtils.baseUrl + "/sdk/report/active";
            RequestParamsBuilder builder = RequestParamsBuilder.getInstance(SdkHolder.SingletonHolder.INSTANCE.activity);
            JSONObject params = null;
            try {
                params = new JSONObject();
                FzRoleInfo.getData();
                params.put("activeTime", System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.appendCommonParams(params);
            String activeBody = params.toString();
            SdkUtils.log("上报激活到服务端");
            ActivationReporter reporter = new ActivationReporter(am, activeBody, context);
            HttpRequest request = new HttpRequest(activeUrl);
            PostTask task = new PostTask(request, activeBody, reporter);
            // Sent on the shared HttpClient pool. init does not wait for it.
            HttpClient.threadPool.execute(task);
        }
        // Success is signalled before the version and config requests are even sent, so the game's
        // init callback does not mean config is loaded.
        sdkListener.onInitSuccess();
        UpdateInfoCallback updateCallback = new UpdateInfoCallback(context);
        // 检查版本更新
        RequestParamsBuilder versionBuilder = RequestParamsBuilder.getInstance(context);
        JSONObject versionParams = null;
        try {
            versionParams = new JSONObject();
            int versionCode;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // An unknown package gives versionCode 0 and an empty versionName, and the request
                // is still sent.
                versionCode = 0;
            }
            versionParams.put("versionCode", versionCode);
            String versionName;
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionName = "";
            }
            versionParams.put("versionName", versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        versionBuilder.appendCommonParams(versionParams);
        String versionBody = versionParams.toString();
        // The update check and the three config requests below each pass their own callback. No
        // order among their replies is enforced here.
        HttpRequests.postWithActivity(context, SdkUtils.baseUrl + "/sdk/version/android/", versionBody, updateCallback);
        // 开关、协议与客服配置
        String configBody = RequestParamsBuilder.getInstance(context).appendCommonParams(new JSONObject()).toString();
        HttpRequests.postWithActivity(context, SdkUtils.baseUrl + "/sdk/switchs/all/" + FzConfig.packageId, configBody, new SwitchConfigCallback());
        HttpRequests.postWithActivity(context, SdkUtils.baseUrl + "/sdk/protocol/" + FzConfig.packageId, configBody, new ProtocolConfigCallback());
        HttpRequests.postWithActivity(context, SdkUtils.baseUrl + "/sdk/customer/" + FzConfig.packageId, configBody, new CustomerConfigCallback());
    }

    /**
     * 登录并获取openId
     */
    public static void login(final Activity context) {
        // Without a game listener, login only logs and never opens the login screen.
        if (listener != null) {
            LoginForwarder loginListener = new LoginForwarder(context);
            SharedPrefsHelper.getInstance(context).put("is_get_permission", Boolean.TRUE);
            SdkUtils.log("login invoking");
            // The forwarder is handed over through a static field, so only the latest login call's
            // forwarder receives the result.
            AccountLoginProcess.listener = loginListener;
            Intent intent = new Intent();
            // NEW_TASK lets the launch work even if context is not a normal activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            Log.d(TAG, "请先设置回调接口！");
        }

    }

    /**
     * 显示用户协议
     */
    public static void showUserAgreement(Activity context) {
        PrivacyWebActivity.open(context, 1);
    }

    /**
     * 显示隐私政策
     */
    public static void showPrivacyPolicy(Activity context) {
        PrivacyWebActivity.open(context, 0);
    }

    /**
     * 支付接口，需先登录获取openId
     */
    public static void pay(Activity context, FzPayParam payParam) {
        // The checks run in order: listener, then login, then parameters. Each failure only logs
        // and returns, and the game gets no pay callback.
        if (listener == null) {
            Log.d(TAG, "请先设置回调接口！");
            return;
        }
        if (getOpenId() == null || getOpenId().isEmpty()) {
            Log.d(TAG, "请先登录再调用支付接口！");
            return;
        }
        if (payParam == null) {
            Log.d(TAG, "支付参数为空！");
            return;
        }
        PayForwarder sdkListener = new PayForwarder(context);
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.openId = getOpenId();
        orderInfo.roleLevel = payParam.getRoleLevel();
        orderInfo.roleName = payParam.getRoleName();
        // roleId is converted to its string form here, while the other fields are copied as they
        // are.
        orderInfo.roleId = String.valueOf(payParam.getRoleId());
        orderInfo.areaId = payParam.getAreaId();
        orderInfo.areaName = payParam.getAreaName();
        orderInfo.productDesc = payParam.getProductDesc();
        orderInfo.productId = payParam.getProductId();
        orderInfo.productName = payParam.getProductName();
        orderInfo.amount = payParam.getAmount();
        orderInfo.extension = payParam.getExtension();
        orderInfo.timestamp = payParam.getTimestamp();
        orderInfo.gameOrderNo = payParam.getGameOrderNo();
        orderInfo.vipGrade = payParam.getVipGrade();
        orderInfo.sign = payParam.getSign();
        orderInfo.gameNotifyUrl = payParam.getGameNotifyUrl();
        SdkUtils.log("pay invoking");
        // Order and callback are passed to PayActivity through static fields set just before it
        // starts. A second pay call before the first finishes overwrites both.
        PayActivity.payOrder = orderInfo;
        PayActivity.payCallback = sdkListener;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the userId of the last successful login, or an empty string before any login or after
     * a logout.
     */
    public static String getOpenId() {
        return openId;
    }

    /**
     * 角色信息上报
     */
    public static void uploadPlayerInfo(Activity context, FzPlayInfo playInfo) {
        //sdk上报
        Log.i(TAG, "report player info");
        // A null playInfo only logs. Nothing is saved and no flag changes.
        if (playInfo == null) {
            Log.i(TAG, "上报信息为空！");
            return;
        }
        FzRoleInfo recordData = new FzRoleInfo();
        recordData.setDataType(playInfo.getDataType());
        recordData.setRoleId(playInfo.getRoleID());
        recordData.setRoleLevel(playInfo.getRoleLevel());
        recordData.setRoleName(playInfo.getRoleName());
        recordData.setAreaId(playInfo.getAreaID());
        recordData.setAreaName(playInfo.getAreaName());
        recordData.setVipGrade(playInfo.getVipGrade());
        recordData.setReportTime(playInfo.getReportTime());
        recordData.setExtension(playInfo.getExt());
        recordData.setMoneyNum(playInfo.getMoneyNum());
        recordData.setRolePower(playInfo.getRolePower());
        SdkUtils.logDebug("角色信息上报：" + recordData);
        // The record is saved whatever its dataType, before the branches below look at it.
        FzRoleInfo.saveData(JsonHelper.toJson(recordData));
        // 角色信息上报
        if (Objects.equals(recordData.getDataType(), "create")
                || Objects.equals(recordData.getDataType(), "create_role")) {

        } else if (Objects.equals(recordData.getDataType(), "login")
                || Objects.equals(recordData.getDataType(), "enter_game")) {
            SdkUtils.log("角色信息上报：登录");
            // The login and enter_game types set FzConfig.fzDebugMode to true for the rest of the
            // process.
            FzConfig.fzDebugMode = true;
        } else if (Objects.equals(recordData.getDataType(), "level_up")
                || Objects.equals(recordData.getDataType(), "level")) {

        }
    }

    /**
     * Replaces any earlier listener. All three forwarders read this field when they report, not
     * when they are created.
     */
    public static void setSDKListener(FzSDKListener sdkListener) {
        Log.d(TAG, "调用setSDKListener()");
        listener = sdkListener;
    }

    public static void onLogout() {
        Log.d(TAG, "登出onLogout()");
        // Needs init first: holder.activity and SdkHolder.listener are only set there.
        SdkHolder holder = SdkHolder.SingletonHolder.INSTANCE;
        SdkUtils.log("logout invoking");
        FzConfig.loaded = true;
        // Uses the activity stored by init, not a caller-supplied one.
        AccountHelper.clearLoginCache(holder.activity);
        FloatWindowManager.getInstance().detach();
        // With the forwarder installed by init, this clears openId and calls the game's onLogout
        // on the UI thread.
        SdkHolder.listener.logout();
    }

    /**
     * 切换账号
     */
    public static void switchAccount(Activity context) {
        // Same steps as onLogout, except that the cache is cleared with the given activity and
        // nothing is logged.
        FzConfig.loaded = true;
        AccountHelper.clearLoginCache(context);
        FloatWindowManager.getInstance().detach();
        SdkHolder.listener.logout();
    }

    /**
     * Holds the activity given to init and uses it only to move callbacks onto its UI thread.
     */
    static class InitForwarder implements GameSdkListener {
        public final Activity context;

        public InitForwarder(Activity activity) {
            this.context = activity;
        }

        @Override
        public void onInitSuccess() {
            // runOnUiThread runs the callback at once if already on the UI thread, otherwise it
            // posts it.
            context.runOnUiThread(InitForwarder::notifyInitSuccess);
        }

        public void onInitFailed() {
            //初始化sdk失败
            context.runOnUiThread(InitForwarder::notifyInitFailed);
        }

        /**
         * Code 1 means init succeeded and code 2 that it failed. No network result is attached to
         * either.
         */
        private static void notifyInitSuccess() {
            FzGameSdk.listener.onInitResult(1, "初始化渠道sdk成功");
        }

        private static void notifyInitFailed() {
            FzGameSdk.listener.onInitResult(2, "初始化渠道sdk失败");
        }

        @Override
        public void logout() {
            // Every logout passes here, so pay refuses until the next login.
            FzGameSdk.openId = "";
            context.runOnUiThread(InitForwarder::notifyLogout);
        }

        private static void notifyLogout() {
            FzGameSdk.listener.onLogout();
        }
    }

    /**
     * Reports login results to the game as code 4 for success, 5 for failure or empty data, and 7
     * for cancel.
     */
    static class LoginForwarder implements LoginListener {
        public final Activity context;

        public LoginForwarder(Activity activity) {
            this.context = activity;
        }

        @Override
        public void onLoginSuccess(LoginResult result) {
            JSONObject jsonObject;
            // A null result gives code 5 and leaves openId unchanged.
            if (result == null) {
                context.runOnUiThread(LoginForwarder::notifyLoginSuccessEmpty);
                return;
            }
            try {
                jsonObject = new JSONObject();
                // openId is set before the JSON is built, so it stays set even if a put below
                // throws.
                FzGameSdk.openId = result.userId;
                jsonObject.put("openId", FzGameSdk.openId);
                jsonObject.put("gamePackageId", FzConfig.packageId);
                // The keys sent to the game take their values from differently named LoginResult
                // fields: timestamp from status, age from code, sign from nickname and gameUrl
                // from token.
                jsonObject.put("timestamp", result.status);
                jsonObject.put("age", result.code);
                jsonObject.put("sign", result.nickname);
                jsonObject.put("gameUrl", result.token);
                String json = jsonObject.toString();
                // The JSON is turned into a string on the calling thread, and only the finished
                // string is posted.
                context.runOnUiThread(() -> notifyLoginSuccess(json));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building the JSON reaches the game as code 5 with the
                // exception's message, which may be null.
                context.runOnUiThread(() -> notifyLoginSuccessError(e));
            }
        }

        /**
         * Failure and cancel pass the message on as given, under codes 5 and 7.
         */
        public void onLoginFailed(String message) {
            //登录失败
            context.runOnUiThread(() -> notifyLoginFailed(message));
        }

        public void onLoginCancel(String message) {
            //取消登录
            context.runOnUiThread(() -> notifyLoginCancel(message));
        }

        static void notifyLoginCancel(String message) {
            FzGameSdk.listener.onLoginResult(7, message);
        }

        static void notifyLoginSuccess(String json) {
            FzGameSdk.listener.onLoginResult(4, json);
        }

        static void notifyLoginSuccessError(Exception e) {
            FzGameSdk.listener.onLoginResult(5, e.getMessage());
        }

        private static void notifyLoginSuccessEmpty() {
            FzGameSdk.listener.onLoginResult(5, "渠道登录数据空");
        }

        static void notifyLoginFailed(String message) {
            FzGameSdk.listener.onLoginResult(5, message);
        }
    }

    /**
     * Reports pay results to the game on the UI thread as code 10 for success, 11 for failure and
     * 30 for cancel.
     */
    static class PayForwarder implements PayListener {
        public final Activity context;

        public PayForwarder(Activity activity) {
            this.context = activity;
        }

        /**
         * The content string goes to the game unchanged.
         */
        @Override
        public void onSuccess(String content) {
            context.runOnUiThread(() -> notifyPaySuccess(content));
        }

        @Override
        public void onFail(String message) {
            context.runOnUiThread(() -> notifyPayFail(message));
        }

        @Override
        public void onPayCancel(String message) {
            context.runOnUiThread(() -> notifyPayCancel(message));
        }

        static void notifyPayCancel(String message) {
            FzGameSdk.listener.onPayResult(30, message);
        }

        static void notifyPaySuccess(String content) {
            FzGameSdk.listener.onPayResult(10, content);
        }

        static void notifyPayFail(String message) {
            FzGameSdk.listener.onPayResult(11, message);
        }
    }
}
