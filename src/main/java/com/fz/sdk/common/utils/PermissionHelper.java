/*
 * Runs a runtime request for one permission on behalf of an Activity and reports the outcome
 * through a PermissionCallback. One shared instance keeps the latest callback and tip dialog
 * between requestPermission and onRequestPermissionsResult, so the Activity must forward its
 * permission results here for the callback to fire. For READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE, a PermissionTipDialog is shown while the system request runs and is
 * dismissed when the result comes back.
 */
package com.fz.sdk.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fz.sdk.dialog.PermissionTipDialog;
import com.caltetro.sdk.utils.SharedPrefsHelper;

public class PermissionHelper {

    public PermissionTipDialog dialog;
    /**
     * Replaced on each requestPermission call, so only the most recent caller hears about a
     * result.
     */
    public PermissionCallback callback;

    /**
     * Double-checked locking: volatile makes the finished instance visible to threads that skip
     * the lock.
     */
    public static volatile PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 权限申请回调
     */
    public interface PermissionCallback {
        /**
         * 权限申请通过
         */
        void onGranted();

        /**
         * 权限申请拒绝
         */
        void onDenied();
    }


    /**
     * 权限申请结果回调
     *
     * @param requestCode  请求码
     * @param grantResults 结果
     */
    public void onRequestPermissionsResult(int requestCode,
                                           int[] grantResults) {
        // 区分不同的请求码
        if (10221 != requestCode) {
            // 10221 is the request code that requestPermission sends; results for any other code
            // are ignored here.
            return;
        }

        // An empty result leaves the tip dialog on screen and calls neither callback method.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        Log.e("permission", "------ 权限申请回调结果 ------");
        // Only the first entry is checked, which matches the single permission that
        // requestPermission asks for.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission", "------ 权限申请通过 ------");
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            Log.e("permission", "------ 权限申请拒绝 ------");
            if (callback != null) {
                callback.onDenied();
            }

        }
    }

    /**
     * 申请权限
     */
    public void requestPermission(Activity activity, String permission, PermissionCallback callback) {

        // Only READ_PHONE_STATE consults the stored flag. The flag is set after any request below,
        // so once any permission was requested, READ_PHONE_STATE is not asked again: the callback
        // hears whether it is held.
        Boolean hasRequestPermission = false;
        if (permission.equals(android.Manifest.permission.READ_PHONE_STATE)) {
            hasRequestPermission = (Boolean) SharedPrefsHelper.getInstance(activity).get("has_request_permission", false);
        }

        this.callback = callback;
        // Below API 23 permissions are granted at install time, so onGranted is called without a
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        Log.d("permission", "------ 权限申请开始 ------");
        // 1.检查权限
        Log.d("permission", "------ 检查权限 ------");
        // Example: a first READ_PHONE_STATE call with the permission missing shows the tip dialog
        // and sends a request. A later call reads true from prefs, takes the else branch and gets
        // onDenied while the permission is still missing.
        if (!hasRequestPermission && ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {

            Log.d("permission", "------开始请求权限 ------");
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                Bundle bundle = new Bundle();
                bundle.putInt("contentType", 1001);
                PermissionTipDialog tipDialog = new PermissionTipDialog();
                tipDialog.setArguments(bundle);
                dialog = tipDialog;
                // Keeping the dialog in the field lets onRequestPermissionsResult dismiss it once
                // the system answers.
                tipDialog.show(activity.getFragmentManager(), PermissionTipDialog.TAG);

            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                Bundle bundle = new Bundle();
                bundle.putInt("contentType", 1002);
                PermissionTipDialog tipDialog = new PermissionTipDialog();
                tipDialog.setArguments(bundle);
                dialog = tipDialog;
                tipDialog.show(activity.getFragmentManager(), PermissionTipDialog.TAG);
            }
            // The flag is saved before the request is sent, whichever permission is being asked
            // for.
            SharedPrefsHelper.getInstance(activity).put("has_request_permission", true);

            // 2.申请权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission}, 10221);

        } else{
            // Reached when the permission is already held, or when READ_PHONE_STATE was asked
            // before; the current state is reported without a request.
            if (this.callback != null) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    this.callback.onGranted();
                } else {
                    this.callback.onDenied();
                }
            }
        }
    }
}
