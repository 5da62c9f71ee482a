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
    public final String accountName;

    public RemoveAccountCallback(AccountLoginProcess accountLoginProcess, ViewHost context, String str) {
        activity = context;
        accountName = str;
    }

    @Override
    public void onError(String str2, int bizCode, int httpCode) {
        super.onError(str2, bizCode, httpCode);
        SdkUtils.log("c" + "remove account error");
        WaitDialogHelper.dismissWaitDialog();
        UiUtils.showToastRes(activity, R.string.htsd_float_remove_fail);
    }

    @Override
    public void onDone() {
        WaitDialogHelper.dismissWaitDialog();
        AccountHelper.clearLoginCache(activity);
        AccountHelper.removeAccount(activity, accountName);
        FzConfig.loaded = true;
        FloatWindowManager.getInstance().detach();
        activity.finish();
        SdkHolder.listener.logout();
    }
}
