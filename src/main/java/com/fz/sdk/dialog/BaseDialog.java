/*
 * Builds each subclass's dialog by taking the platform dialog from DialogFragment and adjusting
 * its window before it is returned.
 */
package com.fz.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the SDK's dialogs (platform DialogFragment, shown with getFragmentManager()). The dialog
 * has no title and a transparent window, so each layout draws its own frame.
 */
public class BaseDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The platform requires window features to be requested before content is set. Doing it
        // here, on the freshly created dialog, comes before any content a subclass adds.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getWindow can return null, so the background is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
