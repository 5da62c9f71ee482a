package com.fz.sdk.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fz.sdk.R;

public class PermissionTipDialog extends BaseDialog {
    public static final String TAG = PermissionTipDialog.class.getSimpleName();

    /**
     * 1001 selects the device information and phone explanation, and 1002 the storage explanation.
     * Any other value keeps the layout's own text, including the 0 that getInt returns for a
     * missing key.
     */
    public int contentType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.contentType = getArguments().getInt("contentType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.htsd_permission_tip, container, false);
        TextView contentView = view.findViewById(R.id.htsd_tv_content);
        if (contentType == 1001) {//phoneState
            contentView.setText("权限说明\n" +
                    "是否允许游戏读写您设备信息或通话的权限，获取该权限读取AndroidId，硬件序列号，imei、oaid、mac地址信息，目的是确保游戏账户安全、能正常使用游戏服务及游戏基础功能。");
        } else if (contentType == 1002) {
            contentView.setText("权限说明\n" +
                    "是否允许游戏访问您设备上存储文件的权限，获得该权限目的为了实现账号使用、确保可以下载并保存内容，或者通过缓存来实现内容分享发布服务");
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Applied in onStart, once the dialog window exists; the window's other attributes are
            // kept.
            layoutParams.gravity = Gravity.TOP;
            window.setAttributes(layoutParams);
        }
    }
}
