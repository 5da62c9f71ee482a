/*
 * Runs FzGameSdk.pay through PayActivity to its three ways of paying: a web cashier page, an
 * external WeChat intent, and a QR dialog on devices whose Build fields look like an emulator. It
 * checks the code and message that reach onPayResult. setUp starts a PlatformServer on a free
 * port, points SdkUtils.baseUrl at it and records each onPayResult as "code msg" in heard.
 * loggedIn stores an account the server issued, with a chosen age, before pay() is called. The
 * codes seen are 10 for paid, 11 for failed or refused, and 30 for cancelled.
 */
package com.quarivik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.fz.sdk.R;
import com.fz.sdk.SdkHolder;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.DeviceUtils;
import com.fz.sdk.dialog.QrCodeDialog;
import com.fz.sdk.dialog.TipDialog;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.pay.CreateOrderCallback;
import com.fz.sdk.pay.PayActivity;
import com.fz.sdk.pay.PayWebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.PlatformServer;

/** FzGameSdk.pay through PayActivity's three pay paths to onPayResult, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private PlatformServer server;
    private Activity game;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port; server.url() then gives the address in use.
        server = PlatformServer.start(0);
        SdkUtils.baseUrl = server.url();
        // The same value tearDown restores, so no emulator answer cached by an earlier test
        // decides this one.
        DeviceUtils.antiFakeState = -1;
        // An empty openId means no player is logged in, and pay() starts nothing until loggedIn
        // sets one.
        FzGameSdk.openId = "";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        FzGameSdk.setSDKListener(new FzSDKListener() {
            public void onInitResult(int code, String msg) { }
            public void onLoginResult(int code, String result) { }
            // Only pay results are recorded; the other callbacks do nothing.
            public void onPayResult(int code, String msg) { heard.add(code + " " + msg); }
            public void onLogout() { }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        // isAntiFakeDevice keeps its answer in a static field, and the preferences outlive the test:
        // leave no emulator flag and no signed-in player to later tests.
        DeviceUtils.antiFakeState = -1;
        AccountHelper.clearLoginCache(game);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each sleeping 10 ms for background HTTP threads and advancing the main
        // looper 50 ms for posted callbacks and timers: about 3 s of real time and 15 s of looper
        // time before giving up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more so that a condition never met fails the test instead of returning
        // silently.
        assertTrue(done.getAsBoolean());
    }

    /** A fast account of the stand-in, stored as the login code stores it, with the age given. */
    private void loggedIn(int age) throws Exception {
        // A one-element array lets the anonymous callback hand the body back; null means no reply
        // yet, and an empty string means the request failed.
        String[] reply = {null};
        HttpRequests.postRequest(server.url() + "/sdk/loginAccount/create/fastAccount", null, "{}",
                new HttpCallback() {
                    public void onSuccess(HttpResponse r) { reply[0] = r.body; }
                    public void onFailure(HttpRequest r, Exception e) { reply[0] = ""; }
                });
        waitFor(() -> reply[0] != null);
        LoginRep rep = (LoginRep) SdkUtils.fromJson(LoginRep.class, reply[0]);
        // Saving the account and setting gameId and openId together make the player count as
        // signed in for pay().
        AccountHelper.saveCurrentAccount(game, rep);
        SdkHolder.gameId = rep.getGameId();
        FzGameSdk.openId = rep.getOpenId();
        // The age that pay reads when deciding whether to refuse a minor: 12 in the refusal test,
        // 30 elsewhere.
        SharedPrefsHelper.getInstance(game).put("dorratia_age", age);
    }

    /** pay() as the game calls it, then the PayActivity it starts, once its pay types are shown. */
    private PayActivity pay() throws Exception {
        FzPayParam param = new FzPayParam();
        param.setProductId("p1");
        param.setProductName("60钻石");
        param.setAmount(600);
        // nanoTime gives each call its own game order number.
        param.setGameOrderNo("g-" + System.nanoTime());
        param.setRoleId("r1");
        param.setRoleName("勇者");
        param.setRoleLevel(3);
        FzGameSdk.pay(game, param);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // pay must have started PayActivity.
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The pay button appears once the pay types have arrived from the server, so its presence
        // marks the screen as ready.
        waitFor(() -> pay.findViewById(R.id.payButton) != null);
        return pay;
    }

    private String path(String prefix) {
        // The first logged path with the given prefix, or null when none; it shows which
        // create-order endpoint was used.
        return server.requests().stream().map(PlatformServer.Request::path)
                .filter(p -> p.startsWith(prefix)).findFirst().orElse(null);
    }

    @Test
    public void nothingStartsWithoutListenerOrLogin() throws Exception {
        // First with a listener but an empty openId, then with an openId but no listener; neither
        // call may start an activity.
        FzGameSdk.pay(game, new FzPayParam());
        FzGameSdk.setSDKListener(null);
        FzGameSdk.openId = "o-1";
        FzGameSdk.pay(game, new FzPayParam());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payTypesOfTheStandInShownAndOneChosen() throws Exception {
        loggedIn(30);
        PayActivity pay = pay();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.alipayPlayCl).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.weiXinPalCl).getVisibility());
        // Alipay is chosen until the player picks another type.
        assertEquals("alipay", pay.payType);
        pay.findViewById(R.id.weiXinPalCl).performClick();
        assertEquals("wxpay", pay.payType);
    }

    @Test
    public void minorIsRefusedWithTheTipAnd11() throws Exception {
        loggedIn(12);
        PayActivity pay = pay();
        pay.findViewById(R.id.payButton).performClick();
        waitFor(() -> !heard.isEmpty());
        // The refusal reports 11 with the anti-addiction text; the heard entry is the assertion's
        // message so a wrong one shows up in the failure.
        assertTrue(heard.get(0), heard.get(0).startsWith("11 根据防沉迷规定"));
        pay.getFragmentManager().executePendingTransactions();
        TipDialog tip = (TipDialog) pay.getFragmentManager().findFragmentByTag(TipDialog.TAG);
        assertTrue(tip.contentView.getText().toString().startsWith("根据防沉迷规定"));
        // The pay screen stays open until the player confirms the tip.
        assertFalse(pay.isFinishing());
        tip.getDialog().findViewById(R.id.confirmBt).performClick();
        assertTrue(pay.isFinishing());
        // No order is created for a refused minor.
        assertNull(path("/sdk/pay/create/"));
    }

    @Test
    public void webPayOpensTheOrderUrlAndAPaidOrderGives10() throws Exception {
        loggedIn(30);
        PayActivity pay = pay();
        pay.findViewById(R.id.payButton).performClick();
        // PayActivity finishes once it has created the order and started the web page.
        waitFor(pay::isFinishing);
        // With the default Alipay on a device that is not an emulator, the order goes to the h5
        // endpoint.
        assertEquals("/sdk/pay/create/aliPay/h5", path("/sdk/pay/create/"));
        Intent intent = shadowOf(pay).getNextStartedActivity();
        String url = intent.getStringExtra("url");
        // The url extra is the server's cashier page for the order just created.
        assertEquals(server.url() + "/cashier/" + server.lastOrderNo(), url);
        PayWebActivity web = Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
        // The page loads a local asset with the cashier URL placed after the question mark.
        assertEquals("file:///android_asset/web/alipay.html?" + url, shadowOf(web.webView).getLastLoadedUrl());
        // The cashier hands over to the Alipay app; the player pays there and comes back.
        assertTrue(shadowOf(web.webView).getWebViewClient()
                .shouldOverrideUrlLoading(web.webView, "alipays://platformapi/startApp?o=" + server.lastOrderNo()));
        // Marked paid before the return, so the order-state query finds the order paid.
        server.markPaid(server.lastOrderNo());
        // Delivers RESULT_OK for the activity the page started from the alipays link, as when the
        // player comes back from the app.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> !heard.isEmpty());
        assertEquals("10 支付成功", heard.get(0));
        // The web page closes after it reports.
        assertTrue(web.isFinishing());
    }

    @Test
    public void unpaidWeChatOrderGives11OnItsFirstQuery() throws Exception {
        loggedIn(30);
        PayActivity pay = pay();
        pay.findViewById(R.id.weiXinPalCl).performClick();
        pay.findViewById(R.id.payButton).performClick();
        // launchedExternalPay turns true once the weixin intent has been started.
        waitFor(() -> pay.launchedExternalPay);
        Intent wx = shadowOf(pay).getNextStartedActivity();
        assertTrue(wx.getDataString().startsWith("weixin://wap/pay?"));
        // Coming back from WeChat sends one order-state query; the order was never marked paid, so
        // the result is 11.
        shadowOf(pay).receiveResult(wx, Activity.RESULT_OK, null);
        waitFor(() -> !heard.isEmpty());
        assertEquals("11 支付失败", heard.get(0));
        // Exactly one query: this path does not poll as the QR dialog does.
        assertEquals(1, server.requests().stream().filter(r -> r.path().equals("/sdk/pay/ext/orderState")).count());
    }

    @Test
    public void weChatOrderReplyWithoutItsLinkGives11AndKeepsThePayScreen() throws Exception {
        loggedIn(30);
        PayActivity pay = pay();
        // A reply with code 1 and a message but no pay link, passed straight to the callback
        // without any server call.
        HttpResponse reply = new HttpResponse();
        reply.code = 200;
        reply.body = "{\"code\":1,\"msg\":\"下单成功\"}";
        new CreateOrderCallback(pay, "wxpay").onSuccess(reply);
        waitFor(() -> !heard.isEmpty());
        assertEquals("11 获取订单失败", heard.get(0));
        // The pay screen stays open, so the player can try again.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void webPageBackWithoutAnAppHandOffGives11() throws Exception {
        // No PayActivity here: the page's static callback is set by hand to forward results to the
        // game's listener.
        PayWebActivity.payCallback = new FzGameSdk.PayForwarder(game);
        Intent intent = new Intent(game, PayWebActivity.class).putExtra("url", server.url() + "/cashier/x");
        PayWebActivity web = Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
        // A cancelled result with no app handoff before it must still be reported as a failure.
        web.onActivityResult(9965, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11 支付失败", heard.get(0));
        assertTrue(web.isFinishing());
    }

    /** Pay on a device whose Build fields say emulator: the order's QR dialog on the pay screen. */
    private QrCodeDialog qrPay(PayActivity pay) throws Exception {
        // A fingerprint of an emulator, so isAntiFakeDevice sends pay to the QR dialog.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/test-keys");
        pay.findViewById(R.id.payButton).performClick();
        // The dialog is added in the background once the order reply arrives, so the test polls
        // for its tag.
        waitFor(() -> pay.getFragmentManager().findFragmentByTag("QRCodeDialog") != null);
        return (QrCodeDialog) pay.getFragmentManager().findFragmentByTag("QRCodeDialog");
    }

    @Test
    public void qrDialogOnAnEmulatorReports10OnceThePaidOrderIsSeen() throws Exception {
        loggedIn(30);
        PayActivity pay = pay();
        QrCodeDialog qr = qrPay(pay);
        // On an emulator the order goes to the native endpoint, whose reply gives the URL encoded
        // in the QR code.
        assertEquals("/sdk/pay/create/aliPay/native", path("/sdk/pay/create/"));
        assertEquals(server.url() + "/cashier/" + server.lastOrderNo(), qr.url);
        // The image shows the code as encoded: module (x, y) is pixel (x, y).
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.getView().findViewById(R.id.dialog_qrcode_img)).getDrawable()).getBitmap();
        // Encodes the same URL at 800 by 800 with no hints; the loop compares every module with
        // the bitmap pixel at the same spot, black where the module is set.
        BitMatrix code = new MultiFormatWriter().encode(qr.url, BarcodeFormat.QR_CODE, 800, 800, null);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                assertEquals(x + "," + y, code.get(x, y) ? Color.BLACK : Color.WHITE, shown.getPixel(x, y));
            }
        }
        // Polled every 2 s while unpaid, and nothing reported yet.
        waitFor(() -> server.requests().stream().filter(r -> r.path().equals("/sdk/pay/ext/orderState")).count() >= 2);
        assertTrue(heard.isEmpty());
        // Once the order is marked paid, the next poll sees it and reports 10.
        server.markPaid(server.lastOrderNo());
        waitFor(() -> !heard.isEmpty());
        assertEquals("10 支付成功，请在游戏内查看发货情况", heard.get(0));
        // The pay screen closes after a paid order is reported.
        waitFor(pay::isFinishing);
    }

    @Test
    public void otherPayOnTheQrDialogSwitchesTheNextAttemptToInAppPay() throws Exception {
        loggedIn(30);
        PayActivity pay = pay();
        qrPay(pay).getDialog().findViewById(R.id.dialog_qrcode_other).performClick();
        // The toast asks the player to press the product again.
        assertEquals("请重新点击商品发起手机应用支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // Choosing the other way clears the emulator answer, so the next attempt pays in the app
        // even though the fingerprint is unchanged.
        assertFalse(DeviceUtils.isAntiFakeDevice(pay));
    }

    @Test
    public void closingThePayScreenGives30() throws Exception {
        loggedIn(30);
        PayActivity pay = pay();
        // The close icon cancels the payment.
        pay.findViewById(R.id.deleteIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing reports 30 with the cancel message.
        assertEquals("30 支付已取消", heard.get(0));
        assertTrue(pay.isFinishing());
    }
}
