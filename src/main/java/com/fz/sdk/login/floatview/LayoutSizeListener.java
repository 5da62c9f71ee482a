/*
 * Replaces the manager's 70dp default with the floating view's measured width and height on its
 * first global layout, then unregisters itself so later layouts leave the size alone.
 */
package com.fz.sdk.login.floatview;

import android.view.ViewTreeObserver;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final FloatWindowManager manager;
	
	public LayoutSizeListener(final FloatWindowManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onGlobalLayout() {
		try {
			this.manager.floatView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			this.manager.viewWidth = this.manager.floatView.getWidth();
			this.manager.viewHeight = this.manager.floatView.getHeight();
		} catch (Exception ignored) {
		
		}
	}
}
