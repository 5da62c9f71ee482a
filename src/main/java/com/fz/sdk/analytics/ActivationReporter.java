/*
 * Callback for an activation request that turns its outcome into a follow-up record call on the
 * shared ApiClient. The success path also stores first_active in SharedPrefsHelper before sending
 * its record.
 */
package com.fz.sdk.analytics;

import android.content.Context;

import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.ApiCallback;
import com.caltetro.sdk.utils.SharedPrefsHelper;

public class ActivationReporter extends ApiCallback {
    public final String eventName;
    public final Context context;

    /**
     * The AnalyticsManager argument is not kept; only the event name and context are stored for
     * the two callbacks.
     */
    public ActivationReporter(AnalyticsManager analyticsManager, String event, Context context) {
        super();
        this.eventName = event;
        this.context = context;
    }
    @Override
    public void onError(String msg, int state, int isExpire) {
        // The base class handles the error first; only then is the failure logged and reported.
        super.onError(msg, state, isExpire);
        SdkUtils.logInfo("上报激活到服务端失败");
        // Failure is reported with status 0 and the server message; onDone() reports the same event
        // with status 1 and "success".
        ApiClient.ApiClientHolder.INSTANCE.reportRecord(1, 0, eventName, msg);
    }

    @Override
    public void onDone() {
        //第一次激活，将是否上报过服务端标记
        SharedPrefsHelper.getInstance(context).put("first_active", true);
        ApiClient.ApiClientHolder.INSTANCE.reportRecord(1, 1, eventName, "success");
    }
}
