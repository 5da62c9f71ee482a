/*
 * Constructing a Player starts a PlatformServer, points SdkUtils at it, resets the SDK's static
 * config and saved account, and installs a listener that records each callback in heard. register,
 * enterGame and call then act as the server and the game would. waitFor and settle let the test
 * thread run the main looper until background HTTP work is done, and count checks which paths were
 * hit.
 */
package com.fz.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caltetro.sdk.http.HttpClient;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.quarivik.api.FzGameSdk;
import com.quarivik.api.FzPlayInfo;
import com.quarivik.api.FzSDKListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stub.server.PlatformServer;

/** A game and its player against an in-process stand-in: what the float-menu tests start from. */
public class Player {
    public final PlatformServer server = PlatformServer.start(0);
    public final List<String> heard = new ArrayList<>();
    public final Activity game;

    public Player(Activity game) {
        this.game = game;
        SdkUtils.baseUrl = server.url();
        // Static state outlives a test; the preferences file too (SharedPrefsHelper keeps it).
        AccountHelper.cachedAccounts = null;
        // The saved-account key is ACCOUNT_DATA plus the game package id. Writing an empty string
        // replaces whatever an earlier test saved there.
        SharedPrefsHelper.getInstance(game).put("ACCOUNT_DATA" + FzConfig.getGamePackageId(game), "");
        // These static fields are reset so nothing an earlier test loaded or switched on carries
        // over.
        FzConfig.allSwitch = null;
        FzConfig.fzDebugMode = false;
        FzConfig.loaded = false;
        FzGameSdk.setSDKListener(new FzSDKListener() {
            public void onInitResult(int code, String msg) { heard.add("init " + code); }
            public void onLoginResult(int code, String result) { heard.add("login " + code); }
            public void onPayResult(int code, String msg) { heard.add("pay " + code); }
            public void onLogout() { heard.add("logout"); }
        });
    }

    /** A quick-registered account of the stand-in, saved as the SDK's logged-in account. */
    public LoginRep register() throws Exception {
        // Calls the server directly with an empty JSON body and no token, skipping the login
        // screens. The reply is then saved both as a known account and as the current one.
        LoginRep rep = SdkUtils.fromJson(LoginRep.class, call("/sdk/loginAccount/create/fastAccount", "{}", null));
        AccountHelper.saveAccount(game, rep);
        AccountHelper.saveCurrentAccount(game, rep);
        return rep;
    }

    /** The role enters the game, as the game reports it. */
    public void enterGame() {
        FzPlayInfo role = new FzPlayInfo();
        role.setDataType("enter_game");
        role.setRoleID("r-7");
        role.setRoleName("勇者");
        role.setAreaID("3");
        FzGameSdk.uploadPlayerInfo(game, role);
    }

    public String call(String path, String body, String token) throws Exception {
        HttpRequest request = new HttpRequest(server.url() + path);
        // A null token sends no headers at all, not an empty map.
        request.headers = token == null ? null : Map.of("token", token);
        return HttpClient.post(request, body).body;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of a 25 ms sleep and a 20 ms looper step, about 5 s of sleep.
        // The final assert fails the test if done never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until every request sent so far has been answered and its reply handled. */
    public static void settle() throws InterruptedException {
        // Reads the counters of the SDK's shared pool. A completed count equal to the task count
        // means no request is queued or running.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpClient.threadPool;
        waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        // Reply handling is posted to the main looper, so the looper is stepped 300 ms more to run
        // it and any short delays it sets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public long count(String path) {
        // Matches by prefix, so a path counts every request under it.
        return server.requests().stream().filter(r -> r.path().startsWith(path)).count();
    }
}
