/*
 * Final confirmation for deleting the current account. The confirm link posts a destroy request
 * with the stored token and leaves handling of the result to RemoveAccountCallback. The other link
 * just finishes the host.
 */
package com.fz.sdk.login.view;

import android.view.View;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.process.RemoveAccountCallback;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

import java.util.HashMap;

public class RemoveAccountView extends BaseView {

    public ViewHost host;

    public RemoveAccountView(ViewHost host) {
        super(host, R.layout.htsd_remove_account_view);
        this.host = host;

        findViewById(R.id.htsd_tv_cancellation_cancellation).setOnClickListener(this);
        findViewById(R.id.htsd_tv_cancellation_confirm_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.htsd_tv_cancellation_cancellation) {
            // 请求注销当前账号
            AccountLoginProcess process = AccountLoginProcess.LoginProcessHolder.instance;
            // The wait dialog is shown before the request, and nothing in this view dismisses it.
            WaitDialogHelper.showWaitDialog(host);
            // Missing preferences give empty strings, which are still sent. openId goes only to
            // the callback and is not part of the request body.
            String token = (String) SharedPrefsHelper.getInstance(host).get("dorratia_token", "");
            String openId = (String) SharedPrefsHelper.getInstance(host).get("dorratia_open_id", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            HttpRequests.postWithTokenRetry(host, SdkUtils.baseUrl + "/sdk/user/destroy", params,
                    "", new RemoveAccountCallback(process, host, openId));
            return;
        }

        if (v.getId() == R.id.htsd_tv_cancellation_confirm_back) {
            host.finish();
        }
    }


}
