/*
 * Shows a freshly issued account code and password, and on the continue button saves an image of
 * those credentials to the device gallery before storing the account and moving on through the
 * login flow. The constructor copies both values out of the LoginRep into fields that
 * saveScreenshot reuses, so the image shows the values the view was built with. The first continue
 * tap asks for storage permission and saves and routes only once it is granted. Every later tap
 * skips the permission request and the image and routes straight on.
 */
package com.fz.sdk.login.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.common.utils.PermissionHelper;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.process.LoginFlow;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.views.BaseView;

import java.util.UUID;

public class OneKeyLoginView extends BaseView {

    public LoginActivity activity;
    public LoginRep loginRep;
    public String accountCode;
    public String accountPassword;
    public boolean permissionRequested = false;
    public TextView usernameView;
    public TextView passwordView;

    public OneKeyLoginView(LoginActivity activity, LoginRep loginRep) {
        super(activity, R.layout.htsd_onekeylogin_view);
        this.activity = activity;
        this.loginRep = loginRep;
        // These two fields are read again by saveScreenshot, so later changes to the LoginRep do
        // not reach the saved image.
        accountCode = loginRep.getAccountCode();
        accountPassword = loginRep.getAccountPassword();
        ImageView delete = (ImageView) findViewById(R.id.deleteIv);

        delete.setOnClickListener(this);

        Button next = (Button) findViewById(R.id.togameBt);
        next.setOnClickListener(this);

        usernameView = (TextView) findViewById(R.id.loginusernameEt);
        passwordView = (TextView) findViewById(R.id.loginpasswordEt);

        usernameView.setText(accountCode);
        passwordView.setText(accountPassword);

    }

    /**
     * Renders a detached copy of the layout rather than the live view, so the image does not
     * depend on what is on screen. It also reassigns usernameView and passwordView so they refer
     * to the copy's text views from then on. Any exception, for example from the media store
     * insert, propagates to the caller.
     */
    public void saveScreenshot() {
        // 创建原始布局的副本
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View copyView = inflater.inflate(R.layout.htsd_onekeylogin_view, null, false);

        // 设置副本布局的账号和密码
        usernameView = (TextView) copyView.findViewById(R.id.loginusernameEt);
        passwordView = (TextView) copyView.findViewById(R.id.loginpasswordEt);
        usernameView.setText(accountCode);
        passwordView.setText(accountPassword);
        // The visible-password input type makes the copy draw the password as plain text instead
        // of masking it.
        passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 设置为可见的可输入输入类型

        // 获取副本布局的绘图缓存
        Bitmap bitmap;
        // Both cache flags are saved here and restored after the capture, so the copy ends with
        // its original settings.
        boolean drawingCacheEnabled = copyView.isDrawingCacheEnabled();
        boolean willNotCacheDrawing = copyView.willNotCacheDrawing();
        copyView.setDrawingCacheEnabled(true);
        copyView.setWillNotCacheDrawing(false);

        Bitmap originalBitmap = copyView.getDrawingCache();
        // A freshly inflated view that was never attached has not been measured, so its cache can
        // be null. Measuring with UNSPECIFIED lets it take its natural content size, and laying it
        // out at that size gives the cache something to draw.
        if (originalBitmap == null) {
            // 如果副本布局的绘图缓存为空，则将副本布局进行测量和布局
            copyView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            copyView.layout(0, 0, copyView.getMeasuredWidth(), copyView.getMeasuredHeight());

            // 获取到副本布局的绘图缓存
            copyView.buildDrawingCache();
            // createBitmap copies the cache so the bitmap still exists after destroyDrawingCache
            // below.
            bitmap = Bitmap.createBitmap(copyView.getDrawingCache());
        } else {
            bitmap = Bitmap.createBitmap(originalBitmap);
        }

        // 恢复副本布局的绘图缓存设置
        copyView.destroyDrawingCache();
        copyView.setWillNotCacheDrawing(willNotCacheDrawing);
        copyView.setDrawingCacheEnabled(drawingCacheEnabled);

        // 保存截图
        String imageUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, UUID.randomUUID().toString() + ".png", "");

        // 通知系统重新扫描媒体库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUrl));
        activity.sendBroadcast(intent);

        // 回收Bitmap对象
        bitmap.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.togameBt) {
            // The flag is set before the asynchronous request. A second tap while the request is
            // pending, or after a denial or a failed save, therefore goes to the else branch and
            // routes without saving an image.
            if (!permissionRequested) {
                // 第一次点击按钮时请求权限
                permissionRequested = true;
                PermissionHelper.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            saveScreenshot();
                        } catch (Exception e) {
                            // On failure the account is not saved and no routing happens. The user
                            // must tap again, and that tap takes the direct path.
                            UiUtils.showToast(activity, "保存截图至相册失败，请手动截图并保存至相册");
                            return;
                        }
                        // Both account stores are written before routeAfterLogin, in the same
                        // order as the direct path below.
                        AccountHelper.saveAccount(activity, loginRep);
                        AccountHelper.saveCurrentAccount(activity, loginRep);
                        LoginFlow.LoginFlowHolder.instance.routeAfterLogin(activity, loginRep);
                    }

                    @Override
                    public void onDenied() {
                        UiUtils.showToast(activity, "您已禁止访问存储权限，请手动截图并保存至相册");
                    }
                });
            } else {
                AccountHelper.saveAccount(activity, loginRep);
                AccountHelper.saveCurrentAccount(activity, loginRep);
                LoginFlow.LoginFlowHolder.instance.routeAfterLogin(activity, loginRep);
            }
        } else if (v.getId() == R.id.deleteIv) {
            activity.onBackPressed();
        }
    }

}
