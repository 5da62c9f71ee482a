/*
 * Copies each animation frame into the floating window. It writes the animated "x" and "y" values
 * into the FloatWindowManager's shared layoutParams, and also "alpha" in any mode other than 0,
 * then pushes the params to the window manager.
 */
package com.fz.sdk.login.floatview;

import android.animation.ValueAnimator;

public final class FloatAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final FloatWindowManager manager;

    public FloatAnimationListener(FloatWindowManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Mode 0 is the one snapToEdge uses and needs only int "x" and "y" holders. Any other mode
        // also reads a float "alpha" holder, so its animator must supply one, or getAnimatedValue
        // returns null and the unboxing throws.
        switch (this.mode) {
            case 0:
                this.manager.layoutParams.x = (Integer) animation.getAnimatedValue("x");
                this.manager.layoutParams.y = (Integer) animation.getAnimatedValue("y");
                try {
                    // The WindowManager is held weakly and may already be cleared. Errors from
                    // updateViewLayout, such as the view no longer being attached, are swallowed
                    // so later frames still run.
                    if (this.manager.windowManager != null && this.manager.windowManager.get() != null) {
                        this.manager.windowManager.get().updateViewLayout(this.manager.floatView, this.manager.layoutParams);
                    }
                } catch (Exception ignored) {

                }
                return;
            default:
                this.manager.layoutParams.x = (Integer) animation.getAnimatedValue("x");
                this.manager.layoutParams.y = (Integer) animation.getAnimatedValue("y");
                this.manager.layoutParams.alpha = (Float) animation.getAnimatedValue("alpha");
                try {
                    if (this.manager.windowManager != null && this.manager.windowManager.get() != null) {
                        this.manager.windowManager.get().updateViewLayout(this.manager.floatView, this.manager.layoutParams);
                    }
                } catch (Exception ignored) {

                }
                return;
        }
    }
}
