/*
 * Checks what the device keeps between logins: each login() opens a fresh LoginActivity that reads
 * the accounts saved by earlier ones. Tests chain several logins and count /sdk/login/token
 * requests to show when auto-login fires and when it is cancelled. The saved-account popup and the
 * forgotten-password screens are driven through their view fields, and the result is checked in
 * the fields and in AccountHelper's store.
 */
package com.fz.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.utils.AccountPopup;
import com.fz.sdk.login.view.AutoLoginView;
import com.fz.sdk.login.view.FindPasswordVerifyView;
import com.fz.sdk.login.view.LoginView;
import com.fz.sdk.login.view.PhoneLoginView;
import com.fz.sdk.login.view.SetPasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the device remembers: auto-login, the saved-account popup, and a forgotten password. */
public class SavedAccountTest extends LoginTestBase {

    @Test
    public void autoLoginNextTimeUnlessTheAccountIsChanged() throws Exception {
        phoneLogin(login(), "13800000011");
        String openId = loggedIn();
        // Cleared so that the next loggedIn() reads the auto-login's message and not the first
        // login's.
        heard.clear();

        LoginActivity next = login();
        shown(next, AutoLoginView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(openId, loggedIn());
        // Exactly one token login: the second run used the saved token instead of asking for the
        // phone again.
        assertEquals(1, count("/sdk/login/token"));

        LoginActivity third = login();
        shown(third, AutoLoginView.class).findViewById(R.id.changeAccountBtn).performClick();
        shown(third, PhoneLoginView.class);
        // Three seconds, more than the two that fired auto-login above, show that the cancelled
        // auto-login never sends its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, count("/sdk/login/token"));
        // Phone login replaces the auto-login screen on the back stack instead of being pushed
        // over it.
        assertEquals(1, third.backStack.size());
    }

    @Test
    public void pickAndDeleteASavedAccount() throws Exception {
        LoginRep first = saved(post("/sdk/loginAccount/create/fastAccount", "{}"));
        LoginRep second = saved(post("/sdk/loginAccount/create/fastAccount", "{}"));
        // Set directly because this test never runs init.
        FzConfig.loaded = true;
        LoginActivity a = login();
        shown(a, PhoneLoginView.class).accountView.performClick();
        LoginView view = shown(a, LoginView.class);
        view.findViewById(R.id.htsd_iv_account_down).performClick();
        AccountPopup popup = view.accountPopup;
        assertTrue(popup.popupWindow.isShowing());
        assertEquals(2, popup.listView.getAdapter().getCount());

        // The row is looked up in the view's own list rather than assumed to be 1, so the test
        // holds whatever order the list keeps.
        int row = view.accountList.indexOf(AccountHelper.findAccount(game, second.getOpenId()));
        // Position and id are both the row index; no row view is passed.
        popup.listView.performItemClick(null, row, row);
        assertEquals(second.getAccountCode(), view.usernameEdit.getText().toString());
        assertEquals(second.getAccountPassword(), view.passwordEdit.getText().toString());

        // Deleting the first row forgets that account and clears the inputs.
        String firstRow = view.accountList.get(0).getOpenId();
        view.findViewById(R.id.htsd_iv_account_down).performClick();
        // The adapter builds row 0's view on demand, so its delete button can be clicked without
        // the popup laying it out.
        popup.adapter.getView(0, null, popup.listView).findViewById(R.id.accountdeleRl).performClick();
        assertEquals(1, AccountHelper.getAccounts(game).size());
        assertEquals(null, AccountHelper.findAccount(game, firstRow));
        assertEquals("", view.usernameEdit.getText().toString());
        assertEquals("", view.passwordEdit.getText().toString());
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() throws Exception {
        String phone = "13800000012";
        // Registers a phone account first and returns its account code, which later serves as the
        // username.
        String accountCode = phoneAccount(phone);
        LoginActivity a = login();
        shown(a, PhoneLoginView.class).accountView.performClick();
        shown(a, LoginView.class).forgotPasswordText.performClick();
        FindPasswordVerifyView verify = shown(a, FindPasswordVerifyView.class);
        verify.phoneEdit.setText(phone);
        verify.sendButton.performClick();
        // The send request runs in the background, so the test polls until the server has recorded
        // a code for this phone.
        waitFor(() -> server.smsCode(phone) != null);
        verify.codeEdit.setText(server.smsCode(phone));
        verify.findViewById(R.id.htsd_bt_phone_verify_next).performClick();
        SetPasswordView set = shown(a, SetPasswordView.class);
        set.passwordInput.setText("newpass88");
        set.confirmInput.setText("newpass88");
        set.findViewById(R.id.htsd_bt_set_password_next).performClick();

        LoginView view = shown(a, LoginView.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        view.usernameEdit.setText(accountCode);
        view.passwordEdit.setText("newpass88");
        // The login button is only pressed with the protocol box ticked.
        view.protocolCheckBox.setChecked(true);
        view.findViewById(R.id.loginBtn).performClick();
        loggedIn();
        // The account that logged in with the new password becomes the first saved account.
        assertEquals(accountCode, AccountHelper.getFirstAccount(game).getAccountCode());
    }
}
