/*
 * Stores the window's display cutout in the shared ScreenState whenever insets arrive, then
 * re-docks the floating view; insets are returned unchanged.
 */
package com.fz.sdk.login.floatview;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.fz.sdk.common.utils.OwnerListener;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
	public final ScreenState state;
	
	public InsetsListener(final ScreenState state) {
		this.state = state;
	}
	
	@Override
	public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets)  {
		state.cutout = insets.getDisplayCutout();
		// The bounding-rect getters need Android 10 (Q). Landscape uses the right rect when a
		// right safe inset exists, else the left rect; portrait uses the top rect.
		if (state.cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (state.landscape) {
				if (state.cutout.getSafeInsetRight() != 0) {
					state.cutoutRect = state.cutout.getBoundingRectRight();
				} else {
					state.cutoutRect = state.cutout.getBoundingRectLeft();
				}
			} else {
				state.cutoutRect = state.cutout.getBoundingRectTop();
			}
		}
		if (state.listener != null) {
			// listener must be an OwnerListener whose owner is a FloatWindowManager, or these
			// casts throw.
			final FloatWindowManager manager = (FloatWindowManager) ((OwnerListener) state.listener).owner;
			manager.layoutParams.alpha = 1.0F;
			manager.snapToEdge();
		}
		return insets;
	}
}
