/*
 * Drives DorratiaOpenSDK through a Robolectric game activity against a PlatformServer started for
 * each test. Every callback is recorded as a string in results, and the tests assert on those
 * strings. setUp points the fz layer (SdkUtils.baseUrl) and the dorratia layer (the
 * DORRATIA_BASE_URL meta-data) at the same server. tearDown empties the saved accounts so one
 * test's login does not carry into the next. Login and pay tests walk the real SDK screens by
 * building each activity the SDK starts and tapping its views, and waitFor runs the main looper
 * while replies arrive on other threads.
 */
package com.dorratia.cdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caltetro.sdk.views.BaseView;
import com.dorratia.cdk.activity.WebViewHtActivity;
import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzRoleInfo;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.pay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import stub.server.PlatformServer;

/** The dorratia layer as a game uses it, over the fz channel, against the stand-in platform. */
@RunWith(RobolectricTestRunner.class)
public class DorratiaOpenSDKTest {

    /**
     * Callbacks can arrive from other threads while the test thread reads the list, so it is
     * synchronized. await matches entries by exact string equality.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    /**
     * volatile for the same reason: the login callback writes it, and the test thread reads it
     * after await.
     */
    private volatile LoginParams loginParams;
    private PlatformServer server;
    private Activity game;

    /**
     * Each callback adds one string such as "init 0" or "pay -996", and these are exactly the
     * strings await looks for.
     */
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
        // metaData() returns the package manager's own bundle, so this put changes what the SDK
        // reads during init.
        metaData().putString("DORRATIA_BASE_URL", server.url());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The SDK's preferences outlive the test: forget the saved accounts, so no auto-login follows.
        AccountHelper.persistAccounts(game, new ArrayList<>());
        // The static account cache survives between tests, so it is cleared along with the stored
        // list.
        AccountHelper.cachedAccounts = null;
    }

    /** The manifest meta-data the SDK reads (the package manager hands out this very bundle). */
    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /** Runs the main looper, its clock in step, until there is a value (HTTP replies come on other threads). */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        // Runs at most 500 rounds of a 20 ms looper step plus a 20 ms sleep, about 10 s of sleep
        // in all. It returns null if the value never appears, and callers assert on that.
        for (int i = 0; i < 500 && v == null; i++) {
            // Idling advances the looper's clock so delayed messages run; the sleep then gives
            // reply threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            v = value.get();
        }
        return v;
    }

    private void await(String result) throws InterruptedException {
        // The supplier turns a missing result into null so waitFor keeps polling. The failure
        // message lists everything heard so far.
        assertTrue(results.toString(), waitFor(() -> results.contains(result) ? true : null) != null);
    }

    private DorratiaOpenSDK init() throws InterruptedException {
        DorratiaOpenSDK sdk = DorratiaOpenSDK.getInstance();
        sdk.init(game, callback);
        // The tests continue only once "init 0" has been reported.
        await("init 0");
        return sdk;
    }

    /** The player logs in on the fz screens: quick register, to the game, real name as an adult. */
    private void loginOnFzScreens(DorratiaOpenSDK sdk) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sdk.login(game);
        // login only starts LoginActivity through an intent. Robolectric records started
        // activities instead of launching them, so the test builds the activity itself from that
        // recorded intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        ((CheckBox) top(login, R.id.regCb).findViewById(R.id.regCb)).setChecked(true);
        // regCb is checked on the top screen before the quick-register tap. top waits until a
        // screen holding each id is pushed.
        click(login, R.id.htsd_tv_phone_quick_register);
        click(login, R.id.togameBt);
        // There is no gallery here, so the screenshot fails with a toast and the player taps again.
        click(login, R.id.togameBt);
        // The real-name screen is found by its htsd_btn_real view, and the same id is then clicked
        // to submit the name and card number.
        BaseView realName = top(login, R.id.htsd_btn_real);
        ((EditText) realName.findViewById(R.id.htsd_edt_name)).setText("张三");
        ((EditText) realName.findViewById(R.id.htsd_edt_card)).setText("110101199001011234");
        realName.findViewById(R.id.htsd_btn_real).performClick();
    }

    /** Waits until the login screen on top holds the view, then taps it. */
    private static void click(LoginActivity login, int id) throws InterruptedException {
        top(login, id).findViewById(id).performClick();
    }

    private static BaseView top(LoginActivity login, int id) throws InterruptedException {
        // Only the top of backStack is examined, so a view on a screen further down does not
        // count.
        BaseView view = waitFor(() -> !login.backStack.isEmpty() && login.backStack.peek().findViewById(id) != null
                ? login.backStack.peek() : null);
        assertNotNull("no view " + id + " on " + login.backStack, view);
        return view;
    }

    @Test
    public void loginOnTheFzScreensIsVerifiedByThePlatform() throws Exception {
        DorratiaOpenSDK sdk = init();
        loginOnFzScreens(sdk);
        await("login -997");
        // The verify call is found by its path, which ends in the SN key read from the manifest.
        // Its openId must match the SN openId the callback reported.
        PlatformServer.Request verify = server.requests().stream()
                .filter(r -> r.path().equals("/login/index/demo-sn-key")).findFirst().get();
        assertEquals(verify.json().get("openId").getAsString(), loginParams.getSnOpenId());
        // The platform-side openId starts with "ht" and matches what getOpenId returns afterwards.
        assertTrue(loginParams.getOpenId().startsWith("ht"));
        assertEquals(loginParams.getOpenId(), sdk.getOpenId());
    }

    @Test
    public void loginRefusedByThePlatformGivesMinus999() throws Exception {
        // Only the dorratia layer is pointed at other, while the fz screens still register against
        // server. The verify therefore reaches other, and the login ends with -999.
        PlatformServer other = PlatformServer.start(0);
        try {
            metaData().putString("DORRATIA_BASE_URL", other.url());
            loginOnFzScreens(init());
            await("login -999");
            assertTrue(other.requests().stream().anyMatch(r -> r.path().equals("/login/index/demo-sn-key")));
        } finally {
            // Stopped in finally so a failed assertion does not leave it running.
            other.stop();
        }
    }

    @Test
    public void initReportsSuccessAndTakesTheHostFromTheManifest() throws Exception {
        // snKey, gameId and the main URL all come from the manifest meta-data. The URL equals
        // server's because setUp put it there.
        DorratiaOpenSDK sdk = init();
        assertEquals("demo-sn-key", sdk.getSnKey());
        assertEquals(2001, sdk.getGameId());
        assertEquals(server.url(), sdk.getMainUrl());
    }

    @Test
    public void initWithoutSnKeyPathThrows() {
        // Without snKeyPath, init throws at once instead of reporting through the callback.
        metaData().remove("snKeyPath");
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> DorratiaOpenSDK.getInstance().init(game, callback));
        assertEquals("请在meta-data 配置snKeyPath和htGameId的值", e.getMessage());
    }

    @Test
    public void payCreatesThePlatformOrderPaysItThroughFzAndReportsMinus996() throws Exception {
        DorratiaOpenSDK sdk = init();
        loginOnFzScreens(sdk);
        await("login -997");
        // The game's own order, with amount 600 and order number G1001.
        PayOrder order = new PayOrder();
        order.setProductId("gem60");
        order.setProductName("60钻石");
        order.setAmount(600);
        order.setGameOrderNo("G1001");
        sdk.pay(game, order);
        // pay starts PayActivity only after the platform order exists, so the test has to wait for
        // the start.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                waitFor(() -> shadowOf(game).getNextStartedActivity())).setup().get();
        // The server's newest order number at this point is the platform order the dorratia layer
        // just created.
        String platformOrderNo = server.lastOrderNo();
        // The player picks WeChat; the SDK opens WeChat's pay link and the player pays there.
        waitFor(() -> pay.<View>findViewById(R.id.weiXinPalCl)).performClick();
        pay.findViewById(R.id.payButton).performClick();
        // Only an activity started for result with request code 9965 is taken as the WeChat step.
        // Any other start is skipped while polling.
        ShadowActivity.IntentForResult weixin = waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
            return started != null && started.requestCode == 9965 ? started : null;
        });
        // The fz order carries the platform order number as gameOrderNo, not the game's G1001.
        // This shows the fz channel is paying the platform's order.
        PlatformServer.Request fzOrder = server.requests().stream()
                .filter(r -> r.path().startsWith("/sdk/pay/create/")).findFirst().get();
        assertEquals(platformOrderNo, fzOrder.json().get("gameOrderNo").getAsString());
        // The order is marked paid on the server before WeChat's result reaches the pay screen,
        // and the test then expects pay -996.
        server.markPaid(server.lastOrderNo());
        shadowOf(pay).receiveResult(weixin.intent, Activity.RESULT_OK, null);
        await("pay -996");
    }

    @Test
    public void payRefusedByThePlatformGivesMinus995() throws Exception {
        DorratiaOpenSDK sdk = init();
        // No login happens here, and this openId is refused by the platform when the order is
        // created, which is reported as -995.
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
        // The callback gets the inverse of the platform flag: 1 gives false and 0 gives true.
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
        // The user agreement page is built into a real WebViewHtActivity to check what its WebView
        // loads. The privacy policy is checked only through the intent's url extra.
        sdk.openUserAgreementActivity(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewHtActivity.class.getName(), intent.getComponent().getClassName());
        WebViewHtActivity page = Robolectric.buildActivity(WebViewHtActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8765/pages/user-agreement.html", shadowOf(webView).getLastLoadedUrl());
        sdk.openPrivacyPolicyActivity(game);
        assertEquals("http://127.0.0.1:8765/pages/privacy-policy.html",
                shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void openICPWebsiteStartsAViewIntent() {
        // Works without init, since the call only starts a view intent with the site as its data.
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
        // Type 2 ends up in FzRoleInfo with the data type "login", alongside the role's id and
        // level.
        DorratiaOpenSDK.getInstance().report(game, 2, role);
        FzRoleInfo saved = FzRoleInfo.getData();
        assertEquals("10001", saved.getRoleId());
        assertEquals("login", saved.getDataType());
        assertEquals(3, saved.getRoleLevel());
        // A layer that does not override report gets the base one, which returns.
        new AbstractSDK().report(game, 2, role);
    }
}
