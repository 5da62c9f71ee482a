package com.fz.sdk.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final ConfigurableDialogFragment owner;

    public DialogBackKeyListener(ConfigurableDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed when onBackKeyPressed returns false; true lets the dialog handle
            // back normally.
            return !owner.onBackKeyPressed();
        }
        return false;
    }
}
