package com.fz.sdk.common.views;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.fz.sdk.common.utils.PermissionHelper;
import com.fz.sdk.common.utils.UiUtils;

public class FileChooserCallback implements PermissionHelper.PermissionCallback {
    public final PrivacyWebActivity activity;
    public final WebChromeClient.FileChooserParams params;

    public FileChooserCallback(PrivacyWebActivity activity, WebChromeClient.FileChooserParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onGranted() {
        try {
            // Single-select mode offers only images through a system chooser. Multiple-select
            // accepts any type limited to openable content. Any other mode launches nothing.
            if (params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent, null), 15342);
            } else if (params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent, 15343);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.clearFilePathCallback();
            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDenied() {
        activity.clearFilePathCallback();
        UiUtils.showToast(activity, "如需发送截图文件等，请在手机设置中打开存储权限。");
    }
}
