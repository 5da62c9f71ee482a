/*
 * Runs the login paths of LoginActivity end to end through LoginTestBase. FzGameSdk.login starts
 * the activity, shown waits for a view type on its backStack, and loggedIn reads the openId from
 * the game's first onLoginResult. Quick registration, account and password, and phone with SMS
 * code are driven through the views' own widgets, while accounts made in earlier sessions are
 * created by direct posts. The other tests cover the permission helper's denial path and the
 * checks that stop a request when a field is empty or the agreement is unchecked, confirmed by the
 * server's request counts.
 */
package com.fz.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.fz.sdk.R;
import com.fz.sdk.common.utils.PermissionHelper;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.LoginView;
import com.fz.sdk.login.view.OneKeyLoginView;
import com.fz.sdk.login.view.PhoneLoginView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The ways into the game through LoginActivity, driven as a player would, against the stand-in. */
public class LoginTest extends LoginTestBase {

    @Test
    public void quickRegisterThenEnterGame() throws Exception {
        LoginActivity a = login();
        PhoneLoginView phone = shown(a, PhoneLoginView.class);
        // The agreement must be checked before quick registration, or the privacy error toast is
        // shown instead.
        phone.agreeCheckBox.setChecked(true);
        phone.quickRegisterView.performClick();
        OneKeyLoginView shown = shown(a, OneKeyLoginView.class);
        // The shown username must be the account code the server issued.
        assertEquals(shown.loginRep.getAccountCode(), shown.usernameView.getText().toString());
        shown.findViewById(R.id.togameBt).performClick();
        // Robolectric has no gallery, so the screenshot of the account fails as on such a device:
        // the player is told to take it by hand, then enters the game with the second press.
        assertEquals("保存截图至相册失败，请手动截图并保存至相册", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        shown.findViewById(R.id.togameBt).performClick();
        // The second press completes login: the game hears code 4 with the new openId, which is
        // also saved as the current account.
        assertEquals(shown.loginRep.getOpenId(), loggedIn());
        assertEquals(shown.loginRep.getOpenId(), AccountHelper.getOpenId(game));
        assertTrue(a.isFinishing());
    }

    @Test
    public void accountLoginAndAWrongPassword() throws Exception {
        // The account is created by a direct post, so the SDK on this device has no local copy of
        // it.
        JsonObject account = post("/sdk/loginAccount/create/fastAccount", "{}");
        LoginActivity a = login();
        shown(a, PhoneLoginView.class).accountView.performClick();
        LoginView view = shown(a, LoginView.class);
        view.usernameEdit.setText(account.get("accountCode").getAsString());
        view.passwordEdit.setText("wrong123");
        view.protocolCheckBox.setChecked(true);
        view.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the login view on top and tells the game nothing.
        assertTrue(a.backStack.peek() == view && heard.isEmpty());

        view.passwordEdit.setText(account.get("accountPassword").getAsString());
        view.findViewById(R.id.loginBtn).performClick();
        assertEquals(account.get("openId").getAsString(), loggedIn());
    }

    @Test
    public void phoneAndSmsCode() throws Exception {
        phoneLogin(login(), "13800000001");
        String openId = loggedIn();
        assertEquals(openId, AccountHelper.getFirstAccount(game).getOpenId());
        assertEquals("13800000001", AccountHelper.getFirstAccount(game).getPhone());
        // Exactly one phone login request means there was no retry or duplicate call.
        assertEquals(1, count("/sdk/login/phone"));
    }

    @Test
    public void phoneStateStillDeniedAfterAnEarlierRequestIsReportedDenied() {
        // Denies READ_PHONE_STATE on top of the grant made in setUp.
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(game);
        // The stored flag is saved, set to true so the helper treats this as a repeated request,
        // and restored after the call, since preferences persist across tests.
        Object asked = prefs.get("has_request_permission", false);
        prefs.put("has_request_permission", true);
        List<String> told = new ArrayList<>();
        PermissionHelper.getInstance().requestPermission(game, Manifest.permission.READ_PHONE_STATE,
                new PermissionHelper.PermissionCallback() {
                    public void onGranted() { told.add("granted"); }
                    public void onDenied() { told.add("denied"); }
                });
        prefs.put("has_request_permission", asked);
        // The list is read right after the call, so the denial must be reported synchronously and
        // only once.
        assertEquals(List.of("denied"), told);
    }

    @Test
    public void emptyFieldOrUncheckedAgreementSendsNothing() throws Exception {
        LoginActivity a = login();
        PhoneLoginView phone = shown(a, PhoneLoginView.class);
        // An empty phone field yields the phone tip toast.
        phone.findViewById(R.id.loginBtn).performClick();
        assertEquals(a.getString(R.string.htsd_phone_tip), ShadowToast.getTextOfLatestToast());
        phone.phoneEdit.setText("13800000002");
        phone.agreeCheckBox.setChecked(false);
        // With the agreement unchecked, both login and quick register are blocked; only the last
        // toast is checked.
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
        // Idling the looper first lets any queued request start before the counts are read; zero
        // across the three paths means none of the rejected input reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("/sdk/sms/send") + count("/sdk/loginAccount/create/fastAccount")
                + count("/sdk/login/account"));
    }
}
