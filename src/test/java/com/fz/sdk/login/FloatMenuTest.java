/*
 * Drives the float menu FloatMangerActivity and the account views it stacks. Each test builds the
 * activity, reads the top of its backStack, clicks entries and checks what is pushed, started or
 * reported to the game. The Player's server supplies config switches, SMS codes and login replies.
 * FzGameSdk.init is re-run after server.set so FzConfig picks up the new values, and waitFor
 * bridges the asynchronous reload. Logout is seen through player.heard and saved accounts through
 * AccountHelper; tearDown puts the static FzConfig.defaultEnabled back to true.
 */
package com.fz.sdk.login;

import static com.fz.sdk.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fz.sdk.Player;
import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.CustomerServiceDialog;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.BindPhoneView;
import com.fz.sdk.login.view.FindPasswordVerifyView;
import com.fz.sdk.login.view.FloatManagerView;
import com.fz.sdk.login.view.RealNameView;
import com.fz.sdk.login.view.RemoveAccountTipView;
import com.fz.sdk.login.view.RemoveAccountView;
import com.fz.sdk.login.view.SetPasswordView;
import com.quarivik.api.FzGameSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The float ball's menu (FloatMangerActivity + FloatManagerView) and its account screens. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    private Player player;
    private LoginRep account;

    @Before
    public void setUp() throws Exception {
        player = new Player(Robolectric.buildActivity(Activity.class).setup().get());
        FzGameSdk.init(player.game);
        account = player.register();
    }

    @After
    public void tearDown() {
        FzConfig.defaultEnabled = true;
        player.server.stop();
    }

    private FloatMangerActivity menu() {
        return Robolectric.buildActivity(FloatMangerActivity.class).setup().get();
    }

    private static FloatManagerView entries(FloatMangerActivity menu) {
        // The menu's entry view is expected at the top of backStack right after creation; later
        // pushes sit above it.
        return (FloatManagerView) menu.backStack.peek();
    }

    @Test
    public void menuShowsTheEntriesTheSwitchConfigEnables() throws Exception {
        // Only the listed switch names are enabled, so entries missing from the list, such as
        // password change and customer service, should stay hidden.
        player.server.set("suspensionSwitchs", "bindPhone,giftCenter,rebateApply");
        FzGameSdk.init(player.game);
        // The prefix check waits for this new config, not the one loaded by setUp's init, to land
        // in FzConfig.allSwitch.
        waitFor(() -> FzConfig.allSwitch != null && FzConfig.allSwitch.getSuspensionSwitchs().startsWith("bind"));
        FloatManagerView view = entries(menu());
        assertEquals(account.getAccountCode(), view.accountText.getText().toString());
        assertEquals(View.VISIBLE, view.bindPhoneText.getVisibility());
        assertEquals(View.GONE, view.changePasswordText.getVisibility());
        assertEquals(View.GONE, view.serviceText.getVisibility());
        assertEquals(View.GONE, view.unsubscribeText.getVisibility());
        // Gifts and rebate wait for the role to enter the game.
        assertEquals(View.GONE, view.giftText.getVisibility());
        player.enterGame();
        // The menu is rebuilt after enterGame; the view built before is not relied on to update
        // its entries.
        FloatMangerActivity menu = menu();
        view = entries(menu);
        assertEquals(View.VISIBLE, view.giftText.getVisibility());
        assertEquals(View.VISIBLE, view.rewardText.getVisibility());
        // The real-name entry, always shown, opens the real-name check over the menu.
        view.findViewById(R.id.htsd_tv_float_realname).performClick();
        assertTrue(menu.backStack.peek() instanceof RealNameView);
    }

    @Test
    public void customerServiceOpensTheWebPageOrTheQrDialog() throws Exception {
        // Waits until init has loaded a web customer URL from this server and a QR image, so the
        // click has both options to choose from.
        waitFor(() -> FzConfig.webCustomer != null && FzConfig.webCustomer.startsWith(player.server.url()) && FzConfig.qrcodeImage != null);
        FloatMangerActivity menu = menu();
        entries(menu).serviceText.performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        // With a web URL set, the entry starts an ACTION_VIEW intent on it instead of opening a
        // dialog.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(player.server.url() + "/pages/customer.html", page.getDataString());

        // An empty webCustomer makes the entry fall back to CustomerServiceDialog.
        player.server.set("webCustomer", "");
        FzGameSdk.init(player.game);
        waitFor(() -> FzConfig.webCustomer.isEmpty());
        entries(menu).serviceText.performClick();
        menu.getFragmentManager().executePendingTransactions();
        CustomerServiceDialog qr = (CustomerServiceDialog) menu.getFragmentManager().findFragmentByTag(CustomerServiceDialog.TAG);
        assertNotNull(qr);
        // The earlier intent was already taken by getNextStartedActivity, so null means this click
        // started nothing.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void changeAccountReachesTheGamesOnLogout() {
        FloatMangerActivity menu = menu();
        // Switching account reports logout to the game, clears the saved openId to an empty
        // string, leaves FzConfig loaded and finishes the menu.
        entries(menu).changeAccountText.performClick();
        assertTrue(player.heard.contains("logout"));
        assertEquals("", AccountHelper.getOpenId(player.game));
        assertTrue(FzConfig.loaded);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void removedAccountCannotLogIn() throws Exception {
        FloatMangerActivity menu = menu();
        // The unsubscribe entry pushes a tip view, whose next button pushes RemoveAccountView; its
        // cancellation button sends the removal.
        entries(menu).unsubscribeText.performClick();
        ((RemoveAccountTipView) menu.backStack.peek()).nextButton.performClick();
        RemoveAccountView confirm = (RemoveAccountView) menu.backStack.peek();
        confirm.findViewById(R.id.htsd_tv_cancellation_cancellation).performClick();
        waitFor(() -> player.heard.contains("logout"));
        assertTrue(menu.isFinishing());
        // After removal the account is gone from the device's saved list.
        assertNull(AccountHelper.findAccount(player.game, account.getOpenId()));
        String login = "{\"accountCode\":\"" + account.getAccountCode() + "\",\"accountPassword\":\""
                + account.getAccountPassword() + "\"}";
        // The login body is built by hand and posted outside the SDK, so resultCode 0 shows the
        // server itself refuses the old credentials.
        assertEquals(0, SdkUtils.fromJson(LoginRep.class, player.call("/sdk/login/account", login, null)).resultCode);
    }

    /** Binds 13800001234 in the bind-phone view on top of the menu, with the code the stand-in sent. */
    private void bindPhone(FloatMangerActivity menu) throws Exception {
        // Assumes the bind-phone view is already on top of backStack.
        BindPhoneView bind = (BindPhoneView) menu.backStack.peek();
        bind.phoneEdit.setText("13800001234");
        bind.sendButton.performClick();
        // The SMS code is read from the server once send has produced one, in place of a user
        // typing it.
        waitFor(() -> player.server.smsCode("13800001234") != null);
        bind.codeEdit.setText(player.server.smsCode("13800001234"));
        bind.findViewById(R.id.confirmBtn).performClick();
    }

    @Test
    public void boundPhoneIsCarriedByTheAccount() throws Exception {
        FloatMangerActivity menu = menu();
        entries(menu).bindPhoneText.performClick();
        bindPhone(menu);
        waitFor(() -> menu.backStack.peek() instanceof FloatManagerView);
        // The bound number is expected in the locally saved first account, not only on the server.
        assertEquals("13800001234", AccountHelper.getFirstAccount(player.game).getPhone());
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        FloatMangerActivity menu = menu();
        // No phone yet: the change starts by binding one, then asks for the new password.
        entries(menu).changePasswordText.performClick();
        bindPhone(menu);
        // After binding, the flow pushes SetPasswordView instead of going back to the menu.
        waitFor(() -> menu.backStack.peek() instanceof SetPasswordView);
        SetPasswordView set = (SetPasswordView) menu.backStack.peek();
        set.passwordInput.setText("newpass88");
        set.confirmInput.setText("newpass88");
        set.findViewById(R.id.htsd_bt_set_password_next).performClick();
        // The menu finishes once the new password is accepted.
        waitFor(menu::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass88", AccountHelper.findAccount(player.game, account.getOpenId()).getAccountPassword());
        String login = "{\"accountCode\":\"" + account.getAccountCode() + "\",\"accountPassword\":\"newpass88\"}";
        // resultCode 1 with the new password shows the server stored it; no logout is reported, so
        // the game session is kept.
        assertEquals(1, SdkUtils.fromJson(LoginRep.class, player.call("/sdk/login/account", login, null)).resultCode);
        assertFalse(player.heard.contains("logout"));
    }

    @Test
    public void withNoSavedAccountTheEntriesOpenTheBindPhoneView() {
        // Removing the only saved account leaves AccountHelper with nothing to load in every step
        // below.
        AccountHelper.removeAccount(player.game, account.getOpenId());
        // With no account saved, both target extras open BindPhoneView directly as the first view.
        for (String target : new String[] {"changePassword", "bindphone"}) {
            Intent intent = new Intent(player.game, FloatMangerActivity.class).putExtra("target", target);
            FloatMangerActivity menu = Robolectric.buildActivity(FloatMangerActivity.class, intent).setup().get();
            assertTrue(menu.backStack.peek() instanceof BindPhoneView);
        }
        FloatMangerActivity menu = menu();
        FloatManagerView view = entries(menu);
        view.changePasswordText.performClick();
        // pop takes the pushed view off so the menu is on top again for the next click; fromFloat
        // marks the view as opened from the menu.
        assertTrue(((BindPhoneView) menu.backStack.pop()).fromFloat);
        view.bindPhoneText.performClick();
        assertTrue(menu.backStack.pop() instanceof BindPhoneView);
        // No account to check: the real-name entry stays on the menu.
        view.findViewById(R.id.htsd_tv_float_realname).performClick();
        assertSame(view, menu.backStack.peek());
        // Changing account still reports logout when no account is saved.
        view.changeAccountText.performClick();
        assertTrue(player.heard.contains("logout"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void anEmptyBoundPhoneAcceptsAnyNumber() throws Exception {
        FloatMangerActivity menu = menu();
        // The bound phone passed in is empty, so there is no number to compare against and any
        // number must go through.
        FindPasswordVerifyView verify = new FindPasswordVerifyView(menu, "");
        menu.pushView(verify);
        verify.phoneEdit.setText("13800001234");
        verify.sendButton.performClick();
        waitFor(() -> player.server.smsCode("13800001234") != null);
        verify.codeEdit.setText(player.server.smsCode("13800001234"));
        verify.findViewById(R.id.htsd_bt_phone_verify_next).performClick();
        // Success is judged by one findPassword request reaching the server.
        waitFor(() -> player.count("/sdk/user/findPassword/phone") == 1);
    }
}
