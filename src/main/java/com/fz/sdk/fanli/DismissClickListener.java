/*
 * Dialog button handler whose only effect is to dismiss the dialog it is attached to. It holds no
 * state beyond the index, so the two shared instances, with index 0 and 1, can be reused across
 * dialogs.
 */
package com.fz.sdk.fanli;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener DISMISS_FIRST = new DismissClickListener(0);
    public static final DismissClickListener DISMISS_SECOND = new DismissClickListener(1);
    public final int index;

    public DismissClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }

    }
}
