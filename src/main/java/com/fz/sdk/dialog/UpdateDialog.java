package com.fz.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fz.sdk.R;

/**
 * 应用升级对话框
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = UpdateDialog.class.getSimpleName();

    /**
     * Used to start the download intent, so it must be set before the update button is pressed.
     */
    public Activity activity;

    /**
     * 更新内容
     */
    public String updateContent;

    /**
     * 新版本的下载地址
     */
    public String downloadUrl;

    /**
     * 是否隐藏关闭按钮
     */
    public boolean hideClose;


    /**
     * 更新内容
     */
    public TextView contentView;

    /**
     * 关闭按钮
     */
    public ImageView closeButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.htsd_iv_update_close) {
            dismiss();
        } else if (id == R.id.htsd_tv_update_update) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri uri = Uri.parse(downloadUrl);
            intent.setData(uri);
            // NEW_TASK lets the viewing app start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.htsd_version_update_dialog, container);
        TextView title = view.findViewById(R.id.htsd_tv_update_title);
        contentView = view.findViewById(R.id.htsd_tv_update_content);
        // Null or empty notes keep the layout's default content text.
        if (updateContent != null && !updateContent.isEmpty()) {
            contentView.setText(updateContent);
        }
        closeButton = view.findViewById(R.id.htsd_iv_update_close);
        closeButton.setOnClickListener(this);

        if (hideClose) {
            // INVISIBLE rather than GONE keeps the icon's space so the layout does not shift. It
            // also leaves the dialog's views with no way to close it.
            closeButton.setVisibility(View.INVISIBLE);
        }
        Button updateButton = view.findViewById(R.id.htsd_tv_update_update);
        updateButton.setOnClickListener(this);

        return view;
    }
}
