/*
 * Base class for the login tests. setUp starts a PlatformServer on a free port, points
 * SdkUtils.baseUrl at it, grants the phone and storage permissions, clears the saved accounts and
 * installs an FzGameSdk listener before calling init. login starts LoginActivity from the intent
 * the SDK fired, and shown and waitFor poll the main looper until a view appears. loggedIn and
 * count read the results, while post, phoneAccount and saved create accounts the way earlier
 * sessions would.
 */
package com.fz.sdk.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.BaseView;
import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.PhoneLoginView;
import com.fz.sdk.login.view.VerifyCodeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivik.api.FzGameSdk;
import com.quarivik.api.FzSDKListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.PlatformServer;

/** What the login tests share: the stand-in, a game that has run init, and the player's steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    PlatformServer server;
    Activity game;
    /**
     * Collects the listener callbacks in arrival order, as "code result" for a login and "logout"
     * for a logout.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        server = PlatformServer.start(0);
        // Turns the server's real-name switch off before init reads the config.
        server.set("realNameSwitchs", false);
        // Must be set before init so every SDK request goes to this server.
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
        // Up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each round so posted
        // callbacks run; the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** FzGameSdk.login as the game calls it, and the LoginActivity it starts. */
    LoginActivity login() {
        FzGameSdk.login(game);
        // LoginActivity is built from the intent FzGameSdk.login started on the game activity, so
        // the SDK's extras are kept.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    <T extends BaseView> T shown(LoginActivity a, Class<T> type) throws InterruptedException {
        // Waits both for a non-empty stack and for the requested type on top, since the activity
        // may push another view first.
        waitFor(() -> !a.backStack.isEmpty() && type.isInstance(a.backStack.peek()));
        return type.cast(a.backStack.peek());
    }

    /** The openId of the game's onLoginResult(4, json), once it came. */
    String loggedIn() throws InterruptedException {
        waitFor(() -> !heard.isEmpty());
        // Login success is code 4; the assert message carries the heard entry to show what came
        // instead.
        assertTrue(heard.get(0), heard.get(0).startsWith("4 "));
        // substring(2) drops the code and the space, so "4 {...}" leaves just the JSON.
        return JsonParser.parseString(heard.get(0).substring(2)).getAsJsonObject().get("openId").getAsString();
    }

    long count(String path) {
        // Counts every request the server recorded for this exact path since it started.
        return server.requests().stream().filter(r -> r.path().equals(path)).count();
    }

    /** A call to the stand-in outside the SDK (the player's earlier sessions); returns its data. */
    JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // setDoOutput makes the connection send the body as a POST; only the reply's data object
        // is returned.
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
        // The SMS code is read from the server's record, so the send must come first.
        return post("/sdk/login/phone", "{\"phone\":\"" + phone + "\",\"smsCode\":\"" + server.smsCode(phone) + "\"}")
                .get("accountCode").getAsString();
    }

    /** An account saved on this device by an earlier session (a login reply's data). */
    LoginRep saved(JsonObject data) {
        LoginRep rep = SdkUtils.fromJson(LoginRep.class, data.toString());
        // Saving through AccountHelper puts the account in the device's list that the SDK reads at
        // login.
        AccountHelper.saveAccount(game, rep);
        return rep;
    }

    /** Phone + SMS code through the login views, the code read from the stand-in. */
    void phoneLogin(LoginActivity a, String phone) throws Exception {
        PhoneLoginView view = shown(a, PhoneLoginView.class);
        view.phoneEdit.setText(phone);
        view.agreeCheckBox.setChecked(true);
        view.findViewById(R.id.loginBtn).performClick();
        // No button is pressed after the code is typed into VerifyCodeView, so entering it alone
        // has to finish the login that phoneAndSmsCode then waits for.
        shown(a, VerifyCodeView.class).<EditText>findViewById(R.id.htsd_et_code_code).setText(server.smsCode(phone));
    }
}
