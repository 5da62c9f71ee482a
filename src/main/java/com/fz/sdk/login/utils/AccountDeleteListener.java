/*
 * Handles a tap on an account row's delete button in the account popup. The row is dropped from
 * the adapter's list by position, and the saved account with the same openId is removed and
 * persisted. The popup closes once no rows remain, and then the list is refreshed.
 */
package com.fz.sdk.login.utils;

import android.view.View;

import com.fz.sdk.common.utils.OwnerListener;
import com.fz.sdk.login.view.LoginView;
import com.fz.sdk.login.view.PhoneLoginView;

public final class AccountDeleteListener implements View.OnClickListener {
    public final AccountPopup.AccountAdapter adapter;
    public final int position;
    public final String openId;

    public AccountDeleteListener(AccountPopup.AccountAdapter adapter, int position, String openId) {
        this.adapter = adapter;
        this.position = position;
        this.openId = openId;
    }

    @Override
    public void onClick(View view) {
        AccountPopup.AccountAdapter accountAdapter = this.adapter;
        int pos = this.position;
        String id = this.openId;
        accountAdapter.accounts.remove(pos);
        AccountHelper.removeAccount(accountAdapter.popup.context, id);
        // Dismissing on an empty list keeps an empty popup from staying open, and the refresh
        // below still runs.
        if (accountAdapter.accounts.size() == 0) {
            accountAdapter.popup.popupWindow.dismiss();
        }
        accountAdapter.popup.adapter.notifyDataSetChanged();
        // Deleting the first row clears the owning view's input fields. Kind 6 means the owner is
        // a LoginView, and any other kind means a PhoneLoginView.
        if (pos == 0) {
            AccountPopup.Callback callback = accountAdapter.popup.callback;
            if (callback != null) {
                // Reset the input fields of the login view that owns the callback
                OwnerListener owner = (OwnerListener) callback;
                if (owner.kind == 6) {
                    LoginView loginView = (LoginView) owner.owner;
                    loginView.usernameEdit.setText("");
                    loginView.passwordEdit.setText("");
                } else {
                    ((PhoneLoginView) owner.owner).phoneEdit.setText("");
                }
            }
        }
    }
}
