/*
 * Calls the public FzGameSdk methods as a game would, with Player linking a listener to heard and
 * running the PlatformServer that the SDK talks to. SDK state kept in static fields outlives each
 * test, so setUp marks the first activation as done and tearDown clears FzConfig.loaded and the
 * cached accounts. Results are read from heard, from the server's request log, and from the
 * activities the game started, which Robolectric records on the shadow instead of launching them.
 */
package com.quarivik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fz.sdk.Player.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.views.PrivacyWebActivity;
import com.fz.sdk.dialog.UpdateDialog;
import com.fz.sdk.fanli.FanLiActivity;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.floatview.FloatWindowManager;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.AutoLoginView;
import com.fz.sdk.Player;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.PlatformServer;

/** The game-facing calls of FzGameSdk against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FzGameSdkTest {
    private Player player;
    private PlatformServer server;
    private Activity game;
    private List<String> heard;

    @Before
    public void setUp() {
        // The activity passed to every SDK call and the one whose started intents are inspected.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        player = new Player(game);
        server = player.server;
        heard = player.heard;
        // SharedPrefsHelper keeps the first test's preferences for the whole run.
        SharedPrefsHelper.getInstance(game).put("first_active", false);
    }

    @After
    public void tearDown() {
        server.stop();
        // Static fields, reset so the next test starts without a loaded config or cached accounts.
        FzConfig.loaded = false;
        AccountHelper.cachedAccounts = null;
    }

    private long count(String path) {
        return server.requests().stream().filter(r -> r.path().equals(path)).count();
    }

    private UpdateDialog updateDialog() {
        // Runs pending transactions so a dialog added moments ago can be found by its tag; null
        // means none was shown.
        game.getFragmentManager().executePendingTransactions();
        return (UpdateDialog) game.getFragmentManager().findFragmentByTag(UpdateDialog.TAG);
    }

    @Test
    public void initReportsSuccessActivatesOnceAndKnowsThePackage() throws Exception {
        // heard is read straight after init with no wait, so the success callback comes before
        // init returns.
        FzGameSdk.init(game);
        assertEquals("init 1", heard.get(0));
        assertEquals(1001, FzGameSdk.getGamePackageId());
        // The activation is stored once the stand-in took it (then recorded as report type 1).
        waitFor(() -> count("/sdk/reportRecord/logs") == 1 && count("/sdk/version/android/") == 1);
        // A second init checks the version again but must not send a second activation.
        FzGameSdk.init(game);
        waitFor(() -> count("/sdk/version/android/") == 2);
        assertEquals(1, count("/sdk/report/active"));
        // No update dialog is shown for the version the server returns.
        assertNull(updateDialog());
    }

    @Test
    public void agreementsOpenTheProtocolConfigUrls() throws Exception {
        FzGameSdk.init(game);
        // The agreement URLs come with the config; waiting until they point at the server avoids
        // reading the value from before the config arrived.
        waitFor(() -> FzConfig.privacyProtocol.startsWith(server.url()));
        FzGameSdk.showUserAgreement(game);
        assertEquals(server.url() + "/pages/user-agreement.html", loadedUrl());
        FzGameSdk.showPrivacyPolicy(game);
        assertEquals(server.url() + "/pages/privacy-policy.html", loadedUrl());
    }

    private String loadedUrl() {
        // The agreement call starts PrivacyWebActivity; building that activity from the recorded
        // intent shows which URL its WebView loaded.
        Intent intent = shadowOf(game).getNextStartedActivity();
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup().get();
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void uploadedRoleIsSentWithLaterRequests() throws Exception {
        // The role entered here must come back in the rebate request below.
        player.enterGame();
        assertTrue(FzConfig.fzDebugMode);

        FanLiActivity rebate = Robolectric.buildActivity(FanLiActivity.class).setup().get();
        rebate.applyRebate(1, 11);
        waitFor(() -> count("/sdk/rebate/apply/add/") == 1);
        PlatformServer.Request apply = server.requests().stream()
                .filter(r -> r.path().equals("/sdk/rebate/apply/add/")).findFirst().get();
        assertEquals("r-7", apply.json().get("roleId").getAsString());
        assertEquals("3", apply.json().get("areaId").getAsString());
    }

    @Test
    public void logoutAndSwitchAccountReachTheGameEndPayAndStopAutoLogin() throws Exception {
        FzGameSdk.init(game);
        LoginRep account = player.register();
        FzGameSdk.login(game);
        // The LoginActivity built from login()'s intent is never set up; handleLoginResult passes
        // it the registered account directly, skipping the login screens.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).get();
        AccountLoginProcess.LoginProcessHolder.instance.handleLoginResult(first, account);
        assertEquals(account.getOpenId(), FzGameSdk.getOpenId());
        FzGameSdk.onLogout();
        FzGameSdk.switchAccount(game);
        shadowOf(Looper.getMainLooper()).idle();
        // onLogout and switchAccount each report a logout, so the listener hears it twice after
        // one init and one login.
        assertEquals(List.of("init 1", "login 4", "logout", "logout"), heard);
        // Logged out, pay refuses until the next login.
        assertEquals("", FzGameSdk.getOpenId());
        FzPayParam param = new FzPayParam();
        param.setAmount(600);
        param.setRoleLevel(3);
        FzGameSdk.pay(game, param);
        // pay starts no activity while no player is logged in.
        assertNull(shadowOf(game).getNextStartedActivity());

        FzGameSdk.login(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        waitFor(() -> !login.backStack.isEmpty());
        // The logout also dropped the auto-login, so the new login screen opens on another view.
        assertFalse(login.backStack.peek() instanceof AutoLoginView);
    }

    @Test
    public void floatBallAfterLoginOnResumeAndGoneOnPause() throws Exception {
        FzGameSdk.init(game);
        player.register();
        // With an account registered, onResume adds the float ball; idle runs the posted attach.
        FzGameSdk.onResume(game);
        shadowOf(Looper.getMainLooper()).idle();
        FloatWindowManager manager = FloatWindowManager.getInstance();
        assertNotNull(manager.floatView);
        assertTrue(manager.floatView.isAttachedToWindow());
        FzGameSdk.onPause(game);
        shadowOf(Looper.getMainLooper()).idle();
        // onPause detaches the view while the manager keeps its reference, which lets the
        // assertion read it.
        assertFalse(manager.floatView.isAttachedToWindow());
    }
}
