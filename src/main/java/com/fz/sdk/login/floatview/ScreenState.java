/*
 * Process-wide display state for the floating view: screen size, orientation, the cutout and its
 * bounding rect, and a listener slot. The nested holder class creates the single instance on first
 * access.
 */
package com.fz.sdk.login.floatview;

import android.graphics.Rect;
import android.view.DisplayCutout;

public class ScreenState {
	public int screenHeight;
	public int screenWidth;
	public static class Position {
		public int x;
		public int y;
		
		public Position (int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
	public boolean landscape = false;
	public DisplayCutout cutout;
	public Rect cutoutRect = null;
	public interface Listener {
	}
	
	public Listener listener = null;
	
	public static class SingletonHolder {
		public static final ScreenState instance = new ScreenState();
	}
	
	private ScreenState () {
	}
}
