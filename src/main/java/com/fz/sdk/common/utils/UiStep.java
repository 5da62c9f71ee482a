/*
 * A posted task whose kind picks the step: owner is cast to FloatWindowManager for kind 5 and to
 * Activity for kind 2, and any other kind does nothing.
 */
package com.fz.sdk.common.utils;

import android.app.Activity;

import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.floatview.FloatWindowManager;
import com.fz.sdk.login.view.LoginView;

/**
 * One Runnable for two UI steps. kind 5 takes the float ball off the screen (owner:
 * FloatWindowManager); kind 2 ends a password change that succeeded (owner: the activity showing
 * SetPasswordView).
 */
public final class UiStep implements Runnable {
    public final Object owner;
    public final int kind;

    public UiStep(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                FloatWindowManager manager = (FloatWindowManager) owner;
                // The timer is cancelled and set to null first, so any later check of hideTimer
                // finds no timer pending.
                if (manager.hideTimer != null) {
                    manager.hideTimer.cancel();
                    manager.hideTimer = null;
                }
                try {
                    // A null from get() or a view that is not attached both end in the catch.
                    // Either way isAttached is still set to false below.
                    manager.windowManager.get().removeView(manager.floatView);
                } catch (Exception e) {
                    // not attached
                }
                manager.isAttached = false;
                break;
            }
            case 2: {
                Activity activity = (Activity) owner;
                UiUtils.showToast(activity, "密码修改成功");
                // On the login screen the player logs in with the new password; the account
                // screen closes.
                if (activity instanceof LoginActivity) {
                    LoginActivity loginActivity = (LoginActivity) activity;
                    loginActivity.replaceView(new LoginView(loginActivity, false));
                } else {
                    activity.finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
