/*
 * Finishes account removal once the server call returns. On success it clears local login state,
 * drops the saved account, detaches the float window, closes the host and tells the game's
 * listener about the logout. On error it only shows a toast.
 */
package com.fz.sdk.login.process;

import com.fz.sdk.R;
import com.fz.sdk.SdkHolder;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.floatview.FloatWindowManager;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.common.http.ApiCallback;
import com.caltetro.sdk.views.ViewHost;

public class RemoveAccountCallback extends ApiCallback {

    public final ViewHost activity;
    public final String openId;

    public RemoveAccountCallback(AccountLoginProcess accountLoginProcess, ViewHost activity, String openId) {
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public void onError(String msg, int code, int httpCode) {
        // Base error handling runs first, then the wait dialog is dismissed.
        super.onError(msg, code, httpCode);
        SdkUtils.log("c" + "remove account error");
        WaitDialogHelper.dismissWaitDialog();
        UiUtils.showToastRes(activity, R.string.htsd_float_remove_fail);
    }

    @Override
    public void onDone() {
        WaitDialogHelper.dismissWaitDialog();
        AccountHelper.clearLoginCache(activity);
        AccountHelper.removeAccount(activity, openId);
        FzConfig.loaded = true;
        FloatWindowManager.getInstance().detach();
        activity.finish();
        // Logout is reported last, after local state is cleared; SdkHolder.listener must be
        // non-null here.
        SdkHolder.listener.logout();
    }
}
