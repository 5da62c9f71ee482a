/*
 * Activity base that fixes the startup order for SDK screens: the title feature is requested, the
 * layout is set, views are found, then data is loaded. Navigation between BaseViews is left to
 * subclasses through push, replace and back.
 */
package com.caltetro.sdk.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Activity that shows one BaseView at a time. Subclasses keep the back stack and the container;
 * onCreate drops the title bar, sets the layout, then runs initView and initData.
 */
public abstract class ViewHost extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; calling it afterwards throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // initView runs before initData, so initData can use the views initView found.
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void pushView(BaseView view);

    /**
     * Clears the back stack and makes view its only entry.
     */
    public abstract void replaceView(BaseView view);

    public abstract void goBack();
}
