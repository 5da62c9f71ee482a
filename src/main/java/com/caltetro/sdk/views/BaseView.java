/*
 * Base for SDK screens that are plain FrameLayouts hosted by a ViewHost rather than Activities.
 * Each subclass inflates its layout into itself on construction and supplies onClick as its own
 * click listener.
 */
package com.caltetro.sdk.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A screen shown inside a ViewHost. The layout is inflated into this view by the constructor, so
 * subclasses can look up their children right after super().
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {

    public BaseView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    public String getClassName() {
        // Returns the runtime subclass's simple name, so a subclass LoginView yields "LoginView",
        // not "BaseView".
        return getClass().getSimpleName();
    }
}
