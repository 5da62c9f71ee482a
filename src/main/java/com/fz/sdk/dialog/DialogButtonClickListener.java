package com.fz.sdk.dialog;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final QrCodeDialog dialog;

    public DialogButtonClickListener(QrCodeDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 only closes. Any other action runs otherPayListener if set, then dismisses,
        // which also triggers QrCodeDialog.onDismiss.
        switch (this.action) {
            case 0:
                dialog.getDialog().dismiss();
                break;
            default:
                // The clicked view is passed unchanged to otherPayListener.
                View.OnClickListener callback = dialog.otherPayListener;
                if (callback != null) {
                    callback.onClick(v);
                }
                dialog.dismiss();
        }
    }
}
