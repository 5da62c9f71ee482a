/*
 * Drives the login flow through the server and screen helpers of LoginTestBase to check the
 * real-name form and how authenticated requests handle tokens. Each test sets server switches with
 * server.set before calling login(), walks the screens with shown, and reads the outcome from
 * loggedIn(), from heard (the messages the game's listener got), from the latest toast and from
 * count of requests per path. The token tests expire tokens on the server side and then count the
 * refreshToken calls and the retried requests, which fixes how many times each request may be
 * sent.
 */
package com.fz.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.TipDialog;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.utils.CountdownHelper;
import com.fz.sdk.login.view.AutoLoginView;
import com.fz.sdk.login.view.PhoneLoginView;
import com.fz.sdk.login.view.RealNameView;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The real-name check after login, and the token rules of the requests that carry one. */
public class RealNameTokenTest extends LoginTestBase {
    /**
     * A card number that, entered in the real-name form, yields an age of at least 18 in the login
     * result, as adultPasses asserts.
     */
    static final String ADULT = "110101199001011234";

    /**
     * The switch is set before the phone login so the real-name form comes right after it; the
     * returned view is the one then on top of the activity.
     */
    RealNameView realName(LoginActivity a) throws Exception {
        server.set("realNameSwitchs", true);
        phoneLogin(a, "13800000021");
        return shown(a, RealNameView.class);
    }

    /**
     * Fills the name and card fields and presses confirm; callers choose only the card number, the
     * name being the same in every test.
     */
    void confirm(RealNameView view, String idCard) {
        view.nameEdit.setText("张三");
        view.cardEdit.setText(idCard);
        view.confirmButton.performClick();
    }

    @Test
    public void adultPasses() throws Exception {
        confirm(realName(login()), ADULT);
        loggedIn();
        // substring(2) skips the two leading characters of the first heard message so that the
        // rest parses as the JSON result that carries age.
        int age = JsonParser.parseString(heard.get(0).substring(2)).getAsJsonObject().get("age").getAsInt();
        assertTrue(age >= 18);
    }

    @Test
    public void minorGetsThePlayTimeNoticeThenTheEndOfTimeTip() throws Exception {
        // Gives the minor 60 seconds of play, which the toast words as 1 minute.
        server.set("minorPlaySeconds", 60);
        LoginActivity a = login();
        // Ten years before today in yyyyMMdd form (BASIC_ISO_DATE), so the card stays a
        // ten-year-old's whatever day the test runs.
        String born = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        confirm(realName(a), "110101" + born + "1234");
        loggedIn();
        assertEquals("您是未成年用户，本次还可游戏1分钟，请合理安排游戏时间。", ShadowToast.getTextOfLatestToast());
        // The login screen closes after the login even though the minor's countdown is still
        // pending.
        assertTrue(a.isFinishing());
        // When the time is up the tip comes on the game's activity, the login screen being gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Commits pending fragment transactions so findFragmentByTag can see a dialog added just
        // now.
        game.getFragmentManager().executePendingTransactions();
        TipDialog tip = (TipDialog) game.getFragmentManager().findFragmentByTag(TipDialog.TAG);
        assertEquals("您是未成年用户，本次还可游戏1分钟，请合理安排游戏时间。", tip.contentView.getText().toString());
    }

    @Test
    public void theEndOfTimeTipWaitsForABackgroundedGame() {
        // A bare activity takes the game's place, so the countdown runs without the login flow.
        ActivityController<Activity> run = Robolectric.buildActivity(Activity.class).setup();
        CountdownHelper.startCountdown(run.get(), 60, "时间到");
        // After saveInstanceState a fragment commit would lose state, so the tip that falls due
        // while stopped has to wait for the activity's return.
        run.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Bringing the activity back to the front must show the tip that fell due while it was
        // stopped.
        run.start().resume();
        TipDialog tip = (TipDialog) run.get().getFragmentManager().findFragmentByTag(TipDialog.TAG);
        assertTrue(tip.getDialog().isShowing());
        assertEquals("时间到", tip.contentView.getText().toString());
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheRequestGoesThrough() throws Exception {
        RealNameView view = realName(login());
        // Expiring the current token on the server makes the next authenticated request, the
        // real-name check, fail once.
        String old = AccountHelper.getToken(game);
        server.expireToken(old);
        confirm(view, ADULT);
        loggedIn();
        // One refresh and two checks: the first check was rejected and the second was resent with
        // the new token.
        assertEquals(1, count("/sdk/token/refreshToken"));
        assertEquals(2, count("/sdk/realName/check"));
        String now = AccountHelper.getToken(game);
        assertNotEquals(old, now);
        // reduce((x, y) -> y) keeps the last real-name check, whose token header must be the
        // refreshed token.
        assertEquals(now, server.requests().stream().filter(r -> r.path().equals("/sdk/realName/check"))
                .reduce((x, y) -> y).get().header("token"));
    }

    @Test
    public void anExpiredSavedTokenIsRefreshedAtAutoLoginAfterInit() throws Exception {
        // Creates a fast account and stores it as the saved one, so the next login() opens with
        // auto-login.
        LoginRep rep = saved(post("/sdk/loginAccount/create/fastAccount", "{}"));
        String refreshToken = rep.getRefreshToken();
        server.expireToken(rep.getToken());
        shown(login(), AutoLoginView.class);
        // Auto-login sends its token login only after a delay; two seconds of looper time get past
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(rep.getOpenId(), loggedIn());
        assertEquals(1, count("/sdk/token/refreshToken"));
        // The refresh request must carry the refresh token saved with the account.
        assertEquals(refreshToken, server.requests().stream().filter(r -> r.path().equals("/sdk/token/refreshToken"))
                .findFirst().get().json().get("refreshToken").getAsString());
    }

    @Test
    public void aTokenStillExpiredAfterTheRefreshIsResentOnceThenFails() throws Exception {
        LoginRep rep = saved(post("/sdk/loginAccount/create/fastAccount", "{}"));
        server.expireToken(rep.getToken());
        // Every token the server issues from now on is already expired, so the retry after the
        // refresh fails too.
        server.set("newTokensExpired", true);
        LoginActivity a = login();
        shown(a, AutoLoginView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shown(a, PhoneLoginView.class);
        assertEquals(a.getString(com.fz.sdk.R.string.htsd_login_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("/sdk/token/refreshToken"));
        // Two token logins: one with the expired saved token, one after the single refresh; after
        // that the login gives up.
        assertEquals(2, count("/sdk/login/token"));
        // A failed login sends no login callback to the game.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void anUnknownTokenSendsThePlayerBackToPhoneLogin() throws Exception {
        // A token the server never issued, so the auto-login is rejected without a refresh.
        saved(post("/sdk/loginAccount/create/fastAccount", "{}")).setToken("unknown-token");
        LoginActivity a = login();
        shown(a, AutoLoginView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shown(a, PhoneLoginView.class);
        assertEquals(a.getString(com.fz.sdk.R.string.htsd_login_fail), ShadowToast.getTextOfLatestToast());
        // Phone login is the only screen left on the back stack, so back cannot return to the
        // auto-login screen.
        assertEquals(1, a.backStack.size());
        assertTrue(heard.isEmpty());
    }
}
