/*
 * Inflates the floating button layout into this frame and, when FzConfig holds a custom icon
 * bitmap, shows it in the icon view; otherwise the layout's own image stays.
 */
package com.fz.sdk.login.floatview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;

public class FloatView extends FrameLayout {
	
	public FloatView(@NonNull Context context) {
		super(context, null);
		final View content = inflate(context, R.layout.htsd_float_layout, this);
		final ImageView icon = content.findViewById(R.id.icon);
		if (icon != null && FzConfig.floatingIconImage != null) {
			icon.setImageBitmap(FzConfig.floatingIconImage);
		}
	}
}
