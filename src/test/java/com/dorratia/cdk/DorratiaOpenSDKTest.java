package com.dorratia.cdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorratia.cdk.activity.WebViewHtActivity;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzRoleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.PlatformServer;

/** The dorratia layer as a game uses it, over the fz channel, against the stand-in platform. */
@RunWith(RobolectricTestRunner.class)
public class DorratiaOpenSDKTest {

    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private volatile LoginParams loginParams;
    private PlatformServer server;
    private Activity game;

    private final DorratiaCallback callback = new DorratiaCallback() {
        public void onInitResult(int code, String msg) { results.add("init " + code); }
        public void onLoginResult(int code, LoginParams p) { loginParams = p; results.add("login " + code); }
        public void onSwitchAccount(LoginParams p) { results.add("switch"); }
        public void onPayResult(int code, String msg) { results.add("pay " + code); }
        public void onGamePay(boolean isGamePay) { results.add("gamePay " + isGamePay); }
        public void onLogout() { results.add("logout"); }
        public void onExit() { results.add("exit"); }
    };

    @Before
    public void setUp() {
        server = PlatformServer.start(0);
        SdkUtils.baseUrl = server.url();
        metaData().putString("DORRATIA_BASE_URL", server.url());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The manifest meta-data the SDK reads (the package manager hands out this very bundle). */
    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /** Runs the main looper until the game got the result (HTTP replies come on other threads). */
    private void await(String result) throws InterruptedException {
        for (int i = 0; i < 500 && !results.contains(result); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(results.toString(), results.contains(result));
    }

    private DorratiaOpenSDK init() throws InterruptedException {
        DorratiaOpenSDK sdk = DorratiaOpenSDK.getInstance();
        sdk.init(game, callback);
        await("init 0");
        return sdk;
    }

    @Test
    public void initReportsSuccessAndTakesTheHostFromTheManifest() throws Exception {
        DorratiaOpenSDK sdk = init();
        assertEquals("demo-sn-key", sdk.getSnKey());
        assertEquals(2001, sdk.getGameId());
        assertEquals(server.url(), sdk.getMainUrl());
    }

    @Test
    public void initWithoutSnKeyPathThrows() {
        metaData().remove("snKeyPath");
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> DorratiaOpenSDK.getInstance().init(game, callback));
        assertEquals("请在meta-data 配置snKeyPath和htGameId的值", e.getMessage());
    }

    @Test
    public void payRefusedByThePlatformGivesMinus995() throws Exception {
        DorratiaOpenSDK sdk = init();
        sdk.setOpenId("nobody");
        PayOrder order = new PayOrder();
        order.setAmount(600);
        order.setGameOrderNo("G1");
        sdk.pay(game, order);
        await("pay -995");
    }

    @Test
    public void isGamePayIsTheInverseOfThePlatformFlag() throws Exception {
        DorratiaOpenSDK sdk = init();
        server.set("isGamePay", 1);
        sdk.isGamePay();
        await("gamePay false");
        server.set("isGamePay", 0);
        sdk.isGamePay();
        await("gamePay true");
    }

    @Test
    public void agreementPagesOpenTheAssetsUrlsInWebViewHtActivity() {
        DorratiaOpenSDK sdk = DorratiaOpenSDK.getInstance();
        sdk.openUserAgreementActivity(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewHtActivity.class.getName(), intent.getComponent().getClassName());
        WebViewHtActivity page = Robolectric.buildActivity(WebViewHtActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8765/pages/user-agreement.html", shadowOf(webView).getLastLoadedUrl());
        sdk.openPrivacyPolicyActivity(game);
        assertEquals("http://127.0.0.1:8765/pages/privacy-policy.html",
                shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void openICPWebsiteStartsAViewIntent() {
        DorratiaOpenSDK.getInstance().openICPWebsite(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://beian.miit.gov.cn", intent.getDataString());
    }

    @Test
    public void reportHandsTheRoleToFzWithoutRecursing() {
        RoleInfo role = new RoleInfo();
        role.setRoleId("10001");
        role.setRoleName("勇者");
        role.setRoleLevel(3);
        DorratiaOpenSDK.getInstance().report(game, 2, role);
        FzRoleInfo saved = FzRoleInfo.getData();
        assertEquals("10001", saved.getRoleId());
        assertEquals("login", saved.getDataType());
        assertEquals(3, saved.getRoleLevel());
    }
}
