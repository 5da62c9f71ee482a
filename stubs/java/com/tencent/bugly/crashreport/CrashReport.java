/*
 * Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (crash reporting). The
 * registry's build is an AAR that reports to Tencent's servers, which cannot be reached here, so
 * this stand-in keeps only the one call the SDK makes: it records in the log that crash reporting
 * was set up, with the app id and debug flag it got, and sends nothing anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    /**
     * Unlike Bugly, this installs no crash handler, so crashes are neither caught nor kept.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting set up for " + context.getPackageName()
                + ", appId=" + appId + ", debug=" + isDebug + " (stand-in: nothing is sent)");
    }
}
