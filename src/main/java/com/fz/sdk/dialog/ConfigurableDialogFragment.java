package com.fz.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

public abstract class ConfigurableDialogFragment extends DialogFragment {
    /**
     * Default window height. Subclasses can override getLayoutHeight or assign this field before
     * onActivityCreated.
     */
    public int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public View contentView;
    public boolean showing;

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public abstract int getLayoutId();

    public abstract int getLayoutWidth();

    public abstract void initViews(View view, Bundle savedInstance);

    public abstract boolean isCancelableOnTouchOutside();

    public abstract boolean onBackKeyPressed();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.contentView != null) {
            initViews(contentView, savedInstanceState);
            Window window = getDialog().getWindow();
            // Because && binds tighter than ||, this block runs on any release below M, and on M
            // or later only when both the window and the context are non-null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || window != null && getContext() != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // If the window returns no attributes, a default LayoutParams is applied without
                // the width, height and centre gravity.
                if (lp == null) {
                    lp = new WindowManager.LayoutParams();
                } else {
                    lp.width = getLayoutWidth();
                    lp.height = getLayoutHeight();
                    lp.gravity = Gravity.CENTER;
                }
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            return null;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
            getDialog().setOnKeyListener(new DialogBackKeyListener(ConfigurableDialogFragment.this));
        }
        // Kept in a field because onActivityCreated runs initViews only when this inflation has
        // happened.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (showing) {
            return;
        }
        super.show(manager, tag);
        this.showing = true;
    }
}
