/*
 * Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (the MSA SDK is handed out
 * to registered companies and served by no package registry; its native part is stubs/msaoaidsec.c).
 * The real SDK gives identifiers only to an app whose licence certificate (<package>.cert.pem,
 * signed by MSA for that package) passes InitCert. This project ships no certificate and this
 * stand-in holds no MSA key to check one with, so the licence check stays in force: InitCert
 * passes nothing, and InitSdk answers 1008616 (certificate not initialised or not passed) without
 * calling the listener, as the real SDK does for an unlicensed app.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static boolean InitCert(Context context, String certPem) {
        Log.w("MdidSdkHelper", certPem == null || certPem.trim().isEmpty()
                ? "InitCert: no certificate for " + context.getPackageName()
                : "InitCert: the certificate for " + context.getPackageName() + " cannot be verified");
        return false;
    }

    /** The stand-in answers at once, so it has nothing to time out. */
    public static void setGlobalTimeout(long timeoutMs) {
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return 1008616;
    }
}
