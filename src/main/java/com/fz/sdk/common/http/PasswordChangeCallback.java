/*
 * Finishes a password change after the server accepts it. It writes the new password into the
 * locally stored account for the given openId, then hands control to a UiStep on the main thread.
 * Errors are left entirely to ApiCallback's handling.
 */
package com.fz.sdk.common.http;

import android.app.Activity;

import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.utils.UiStep;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;

/**
 * 密码修改回调处理类
 * 主要功能：处理密码修改成功后的业务逻辑
 */
public class PasswordChangeCallback extends ApiCallback {

    /**
     * 当前操作的Activity引用
     */
    private final Activity activity;

    /**
     * 新密码
     */
    private final String newPassword;

    /**
     * 账户openId
     */
    private final String openId;

    /**
     * 构造方法
     *
     * @param apiClient 外部类实例
     * @param openId 账户openId
     * @param activity 当前操作的Activity
     * @param newPassword 新密码
     */
    public PasswordChangeCallback(ApiClient apiClient, String openId,
                                  Activity activity, String newPassword) {
        super();
        this.openId = openId;
        this.activity = activity;
        this.newPassword = newPassword;
    }

    /**
     * 错误回调
     * 当密码修改请求发生错误时调用
     */
    @Override
    public void onError(String errorMessage, int code, int httpCode) {
        super.onError(errorMessage, code, httpCode);
    }

    /**
     * 成功回调
     * 当密码修改成功时执行：
     * 1. 更新本地保存的账户密码
     * 2. 在UI线程执行后续操作
     */
    @Override
    public void onDone() {
        // 记录成功日志
        SdkUtils.logInfo("b" + "sdk account change psw success");

        // 更新本地保存的密码
        if (openId != null && !openId.isEmpty()) {
            LoginRep accountInfo = AccountHelper.findAccount(activity, openId);
            // When no stored account matches the openId, nothing is saved.
            if (accountInfo != null) {
                accountInfo.setAccountPassword(newPassword);
                AccountHelper.saveAccount(activity, accountInfo);
            }
        }

        // 在UI线程执行后续操作
        activity.runOnUiThread(new UiStep(activity, 2));
    }
}
