/*
 * Handles both buttons of ContactServiceDialog, picking its behaviour from the action code given
 * at construction. Action 0 dismisses the dialog. If the dialog has a listener, it is read as a
 * CustomerDialogListener and its activity and rep go to AccountLoginProcess's handleLoginResult.
 * Every other action opens FzConfig.wxCommonCustomerUrl with an ACTION_VIEW intent.
 */
package com.fz.sdk.login.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.process.CustomerDialogListener;

import java.util.Objects;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final ContactServiceDialog owner;

    public ButtonClickListener(ContactServiceDialog contactServiceDialog, int action) {
        this.action = action;
        this.owner = contactServiceDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default:
                Objects.requireNonNull(this.owner);
                // The intent is started through the owning dialog, so owner must be non-null,
                // which the line above enforces.
                this.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(FzConfig.wxCommonCustomerUrl)));
                return;

            case 0:
                // Dismissal comes first, so it happens even when no listener is set; in that case
                // nothing else follows.
                this.owner.getDialog().dismiss();
                ContactServiceDialog.ContactListener contactListener = this.owner.listener;
                if (contactListener != null) {
                    CustomerDialogListener listener = (CustomerDialogListener) contactListener;
                    AccountLoginProcess.LoginProcessHolder.instance.handleLoginResult(listener.activity, listener.rep);
                    return;
                }
                break;
        }
    }
}
