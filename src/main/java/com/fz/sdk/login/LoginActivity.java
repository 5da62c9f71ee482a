/*
 * Hosts the login screens as a stack of views in a wrap-content container. On start it shows the
 * auto-login view for a saved account. When no account is saved, or FzConfig.loaded is true, it
 * instead posts to the login-switch endpoint, and LoginSwitchCallback then picks the first screen
 * through showLoginScreen or pushView. pushView and replaceView resize the container by the shown
 * view's class name. Back never removes the bottom view and never finishes the activity.
 */
package com.fz.sdk.login;

import android.Manifest;
import android.content.Intent;
import android.widget.LinearLayout;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.PermissionHelper;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.AutoLoginView;
import com.fz.sdk.login.view.LoginView;
import com.fz.sdk.login.view.PhoneLoginView;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

import java.util.Stack;

import org.json.JSONObject;

public class LoginActivity extends ViewHost {

    public LinearLayout container;
    public LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public Stack<BaseView> backStack = new Stack<BaseView>();

    /**
     * These flags start true. LoginSwitchCallback overwrites them from the switch response before
     * it pushes a screen.
     */
    public boolean phoneLoginEnabled = true;
    public boolean fastCreateEnabled = true;
    public boolean accountLoginEnabled = true;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.htsd_login_activity;
    }
 
    @Override
    public void initView() {
        container = findViewById(R.id.htsd_login_interface);

        /**
         * 判断是否显示自动登陆界面
         */
        if (AccountHelper.getFirstAccount(LoginActivity.this) == null || FzConfig.loaded) {
            // The body carries only the common params. The package id goes in the URL path
            // instead.
            RequestParamsBuilder builder = RequestParamsBuilder.getInstance(this);
            JSONObject jbBody = new JSONObject();
            builder.appendCommonParams(jbBody);
            String params = jbBody.toString();
            String url = SdkUtils.baseUrl + "/sdk/switchs/login/" + FzConfig.packageId;
            HttpRequests.postWithActivity(this, url, params, new LoginSwitchCallback(LoginActivity.this));
        } else {
            pushView(new AutoLoginView(this));
        }
        // The permission is requested whichever branch ran above, so it is requested on every
        // initView.
        PermissionHelper.getInstance().requestPermission(this, Manifest.permission.READ_PHONE_STATE, null);
    }

    @Override
    public void replaceView(BaseView baseView) {
        synchronized (this) {
            if (backStack.size() > 0) {
                backStack.clear();
            }
            backStack.push(baseView);
            container.removeAllViews();
            container.addView(baseView, params);
            updateContainerHeight(baseView.getClassName());
        }
    }

    /**
     * Matches on simple class name. AutoLoginView gets a fixed 250 dp; every other view gets
     * WRAP_CONTENT.
     */
    public final void updateContainerHeight(String className) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (AutoLoginView.class.getSimpleName().equals(className)) {
            params.height = SdkUtils.dpToPx(this, 250);
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        container.setLayoutParams(params);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    public void showLoginScreen() {
        // When defaultEnabled is false, the account login is shown once and the flag is set to
        // true. Later calls then pick phone login until something sets the flag back to false.
        if (FzConfig.defaultEnabled) {
            pushView(new PhoneLoginView(this));
        } else {
            pushView(new LoginView(this, false));
            FzConfig.defaultEnabled = true;
        }
    }

    @Override
    public void pushView(BaseView baseView) {
        backStack.push(baseView);
        container.removeAllViews();
        container.addView(baseView, params);
        // Adding the view comes before resizing the container. AutoLoginView gets 250 dp, and any
        // other view gets wrap-content.
        updateContainerHeight(baseView.getClassName());
    }

    public void onBackPressed() {
        synchronized (this) {
            if (backStack.size() <= 0) {
                return;
            } else {
                // The bottom view is never popped. With one view left, back removes it and adds
                // the same view again, so the screen stays.
                if (backStack.size() > 1) {
                    backStack.pop();
                }
                if (backStack.size() > 0) {
                    container.removeAllViews();
                    container.addView(backStack.peek(), params);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on to PermissionHelper, which made the request
        // in initView.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }
}
