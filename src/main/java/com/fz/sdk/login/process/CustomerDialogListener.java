/*
 * Carries the host and login reply into the ContactServiceDialog that finishOrShowCustomerDialog
 * shows in place of delivering the result itself.
 */
package com.fz.sdk.login.process;

import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.ContactServiceDialog;
import com.caltetro.sdk.views.ViewHost;

public final class CustomerDialogListener implements ContactServiceDialog.ContactListener {
    public final ViewHost activity;
    public final LoginRep rep;

    public CustomerDialogListener(ViewHost host, LoginRep loginRep) {
        this.activity = host;
        this.rep = loginRep;
    }
}
