package com.fz.sdk.common.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fz.sdk.R;

/**
 * 等待提醒, 统一处理
 */
public class WaitDialogHelper {
    /**
     * Holds the most recently created dialog, and is null after dismissWaitDialog.
     */
    public static Dialog waitDialog = null;

    /**
     * 隐藏dialog
     */
    public static void dismissWaitDialog() {
        // 先隐藏
        if (waitDialog != null && waitDialog.isShowing()) {
            try {
                waitDialog.dismiss();
            } catch (Exception e) {
                // 忽略关闭异常
            }
        }
        // Cleared even when the dialog was not showing, so the next show call builds a fresh
        // dialog.
        waitDialog = null;
    }

    /**
     * 提供提醒
     */
    public static void showWaitDialog(Context context) {
        // 如果已经显示，则不再继续显示
        if (waitDialog != null && waitDialog.isShowing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.htsd_wait_dialog, null);
        LinearLayout layout = view.findViewById(R.id.htsd_waiting_dialog);
        ImageView ivLoading = view.findViewById(R.id.waitIv);
        Animation pollingAnim = AnimationUtils.loadAnimation(context, R.anim.htsd_wait_anim);
        //执行动画
        ivLoading.startAnimation(pollingAnim);
        waitDialog = new Dialog(context, R.style.ark_dialog_wait);
        waitDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Not cancelable, so the back key does not close it; callers close it with
        // dismissWaitDialog.
        waitDialog.setCancelable(false);
        waitDialog.show();
    }
}
