/*
 * Click listener that ends the process. Both preset instances, mode 0 and mode 1, and any other
 * mode value reach System.exit(0) with status 0, so neither branch shows a prompt first.
 */
package com.fz.sdk.common.views;

import android.view.View;

public final class ExitAppClickListener implements View.OnClickListener {
    public static final ExitAppClickListener EXIT_WITHOUT_CONFIRM = new ExitAppClickListener(0);
    public static final ExitAppClickListener EXIT_WITH_CONFIRM = new ExitAppClickListener(1);

    public final int mode;

    public ExitAppClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                System.exit(0);
                break;
            default:
                System.exit(0);
        }
    }
}
