/*
 * Shows a tip that cannot be cancelled, with its text from the public message field and one
 * confirm button wired to ExitAppClickListener.EXIT_WITH_CONFIRM. message is read only in
 * onCreateView, so it must be assigned before the view is created; changing it later does not
 * update contentView.
 */
package com.fz.sdk.login.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fz.sdk.R;
import com.fz.sdk.common.views.ExitAppClickListener;
import com.fz.sdk.dialog.BaseDialog;

/**
 * 提示对话框
 */
public class TipDialog extends BaseDialog {
    public static final String TAG = TipDialog.class.getSimpleName();

    public TextView contentView;

    public String message = null;

    public TipDialog() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With cancelling turned off, the confirm button is the only way out this class provides.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.htsd_dialog_tip, container);
        contentView = (TextView) view.findViewById(R.id.htsd_tv_content);
        // When message is null, the TextView keeps its layout text.
        if (message != null) {
            contentView.setText(message);
        }

        view.findViewById(R.id.confirmBt).setOnClickListener(ExitAppClickListener.EXIT_WITH_CONFIRM);
        return view;
    }
}
