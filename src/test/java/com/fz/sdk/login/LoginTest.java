package com.fz.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.BaseView;
import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.LoginView;
import com.fz.sdk.login.view.OneKeyLoginView;
import com.fz.sdk.login.view.PhoneLoginView;
import com.fz.sdk.login.view.VerifyCodeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivik.api.FzGameSdk;
import com.quarivik.api.FzSDKListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.PlatformServer;

/** The ways into the game through LoginActivity, driven as a player would, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    PlatformServer server;
    Activity game;
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        server = PlatformServer.start(0);
        server.set("realNameSwitchs", false);
        SdkUtils.baseUrl = server.url();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // SharedPrefsHelper and AccountHelper keep the first test's state for the whole run.
        SharedPrefsHelper.getInstance(game).put("ACCOUNT_DATA1001", "");
        AccountHelper.cachedAccounts = null;
        FzConfig.loaded = false;
        FzGameSdk.setSDKListener(new FzSDKListener() {
            public void onInitResult(int code, String msg) { }
            public void onLoginResult(int code, String result) { heard.add(code + " " + result); }
            public void onPayResult(int code, String msg) { }
            public void onLogout() { heard.add("logout"); }
        });
        FzGameSdk.init(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** FzGameSdk.login as the game calls it, and the LoginActivity it starts. */
    LoginActivity login() {
        FzGameSdk.login(game);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    <T extends BaseView> T shown(LoginActivity a, Class<T> type) throws InterruptedException {
        waitFor(() -> !a.backStack.isEmpty() && type.isInstance(a.backStack.peek()));
        return type.cast(a.backStack.peek());
    }

    /** The openId of the game's onLoginResult(4, json), once it came. */
    String loggedIn() throws InterruptedException {
        waitFor(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("4 "));
        return JsonParser.parseString(heard.get(0).substring(2)).getAsJsonObject().get("openId").getAsString();
    }

    long count(String path) {
        return server.requests().stream().filter(r -> r.path().equals(path)).count();
    }

    /** A call to the stand-in outside the SDK (the player's earlier sessions); returns its data. */
    JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    /** A phone account made earlier, by phone login; returns its account code. */
    String phoneAccount(String phone) throws Exception {
        post("/sdk/sms/send", "{\"phone\":\"" + phone + "\",\"template\":\"login\"}");
        return post("/sdk/login/phone", "{\"phone\":\"" + phone + "\",\"smsCode\":\"" + server.smsCode(phone) + "\"}")
                .get("accountCode").getAsString();
    }

    @Test
    public void quickRegisterThenEnterGame() throws Exception {
        LoginActivity a = login();
        PhoneLoginView phone = shown(a, PhoneLoginView.class);
        phone.agreeCheckBox.setChecked(true);
        phone.quickRegisterView.performClick();
        OneKeyLoginView shown = shown(a, OneKeyLoginView.class);
        assertEquals(shown.loginRep.getAccountCode(), shown.usernameView.getText().toString());
        shown.findViewById(R.id.togameBt).performClick();
        // Robolectric has no gallery, so the screenshot of the account fails as on such a device:
        // the player is told to take it by hand, then enters the game with the second press.
        assertEquals("保存截图至相册失败，请手动截图并保存至相册", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        shown.findViewById(R.id.togameBt).performClick();
        assertEquals(shown.loginRep.getOpenId(), loggedIn());
        assertEquals(shown.loginRep.getOpenId(), AccountHelper.getOpenId(game));
        assertTrue(a.isFinishing());
    }

    @Test
    public void accountLoginAndAWrongPassword() throws Exception {
        JsonObject account = post("/sdk/loginAccount/create/fastAccount", "{}");
        LoginActivity a = login();
        shown(a, PhoneLoginView.class).accountView.performClick();
        LoginView view = shown(a, LoginView.class);
        view.usernameEdit.setText(account.get("accountCode").getAsString());
        view.passwordEdit.setText("wrong123");
        view.protocolCheckBox.setChecked(true);
        view.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.backStack.peek() == view && heard.isEmpty());

        view.passwordEdit.setText(account.get("accountPassword").getAsString());
        view.findViewById(R.id.loginBtn).performClick();
        assertEquals(account.get("openId").getAsString(), loggedIn());
    }

    @Test
    public void phoneAndSmsCode() throws Exception {
        LoginActivity a = login();
        PhoneLoginView view = shown(a, PhoneLoginView.class);
        view.phoneEdit.setText("13800000001");
        view.agreeCheckBox.setChecked(true);
        view.findViewById(R.id.loginBtn).performClick();
        shown(a, VerifyCodeView.class).<android.widget.EditText>findViewById(R.id.htsd_et_code_code)
                .setText(server.smsCode("13800000001"));
        String openId = loggedIn();
        assertEquals(openId, AccountHelper.getFirstAccount(game).getOpenId());
        assertEquals("13800000001", AccountHelper.getFirstAccount(game).getPhone());
    }

    @Test
    public void emptyFieldOrUncheckedAgreementSendsNothing() throws Exception {
        LoginActivity a = login();
        PhoneLoginView phone = shown(a, PhoneLoginView.class);
        phone.findViewById(R.id.loginBtn).performClick();
        assertEquals(a.getString(R.string.htsd_phone_tip), ShadowToast.getTextOfLatestToast());
        phone.phoneEdit.setText("13800000002");
        phone.agreeCheckBox.setChecked(false);
        phone.findViewById(R.id.loginBtn).performClick();
        phone.quickRegisterView.performClick();
        assertEquals(a.getString(R.string.htsd_privacy_error), ShadowToast.getTextOfLatestToast());

        phone.accountView.performClick();
        LoginView account = shown(a, LoginView.class);
        account.usernameEdit.setText("");
        account.findViewById(R.id.loginBtn).performClick();
        assertEquals(a.getString(R.string.htsd_account_reg_error), ShadowToast.getTextOfLatestToast());
        account.usernameEdit.setText("player01");
        account.passwordEdit.setText("pass1234");
        account.protocolCheckBox.setChecked(false);
        account.findViewById(R.id.loginBtn).performClick();
        assertEquals(a.getString(R.string.htsd_privacy_error), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("/sdk/sms/send") + count("/sdk/loginAccount/create/fastAccount")
                + count("/sdk/login/account"));
    }
}
