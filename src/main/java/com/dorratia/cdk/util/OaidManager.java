/*
 * Lazily created singleton that requests the device OAID through the com.github.gzuliyujiang.oaid
 * library and wraps the outcome in an OaidEntry for an OaidListener. getOaid registers the
 * Application with DeviceIdentifier, then passes an IGetter callback to DeviceID.getOAID. The
 * success and error paths each call onOaidResult once, when a listener is given. Only oaid and, on
 * error, errorCode and errorMsg are filled in.
 */
package com.dorratia.cdk.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

public class OaidManager {

    private static OaidManager instance;
    private OaidManager() {
    }
    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized OaidManager getInstance(){
        if (instance == null){
            instance = new OaidManager();
        }
        return instance;
    }

    public void getOaid(final Context context, final OaidListener listener){
        Log.d("ht_oaid", "当前使用了第三方Oaid Android_CN_OAID");
        // The cast requires context to be the Application object itself. Any other Context throws
        // ClassCastException here, before any callback is registered.
        DeviceIdentifier.register((Application) context);
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                Log.d("ht_oaid", "OAID:---->" + oaid);
                // errorCode keeps its int default of 0 on success, so 0 versus -1 tells the two
                // outcomes apart.
                OaidEntry entry = new OaidEntry();
                entry.setOaid(oaid);
                if (listener != null){
                    listener.onOaidResult(entry);
                }
            }

            @Override
            public void onOAIDGetError(Exception error) {
                OaidEntry entry = new OaidEntry();
                entry.setOaid("");
                entry.setErrorCode(-1);
                // getMessage may be null, so getErrorMsg can return null even on error; it is not
                // normalized like the ID getters.
                entry.setErrorMsg(error.getMessage());
                if (listener != null){
                    listener.onOaidResult(entry);
                }
                Log.d("ht_oaid", "OAID:ERROR---->" + error.getMessage());
            }
        });
    }

    public interface OaidListener {
        void onOaidResult(OaidEntry entry);
    }

    /**
     * Plain value holder. isSupported, isLimited, vaid, aaid and timeOffset keep their defaults
     * unless a caller uses the setters. The fields are package-private, so code in
     * com.dorratia.cdk.util can read them directly without the getters' null handling.
     */
    public static class OaidEntry {

        //是否支持 OAID
        boolean isSupported;
        //是否启用限制跟踪
        boolean isLimited;
        //返回的OAID
        String oaid;
        //返回的VAID
        String vaid;
        //返回的AAID
        String aaid;
        //返回的时间偏移
        long timeOffset;
        /**
         * 0 by default; set to -1 by getOaid's error path.
         */
        int errorCode;
        String errorMsg;

        public boolean isSupported() {
            return isSupported;
        }

        public void setSupported(boolean supported) {
            isSupported = supported;
        }

        public boolean isLimited() {
            return isLimited;
        }

        public void setLimited(boolean limited) {
            isLimited = limited;
        }

        public String getOaid() {
            // Stores "" in place of null, so later reads and direct field access see the same
            // empty string.
            if (TextUtils.isEmpty(oaid)) {
                oaid = "";
            }
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getVaid() {
            // Same null-to-"" normalization as getOaid, written back to the field.
            if (TextUtils.isEmpty(vaid)) {
                vaid = "";
            }
            return vaid;
        }

        public void setVaid(String vaid) {
            this.vaid = vaid;
        }

        public String getAaid() {
            // Same null-to-"" normalization, written back to the field.
            if (TextUtils.isEmpty(aaid)) {
                aaid = "";
            }
            return aaid;
        }

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public long getTimeOffset() {
            return timeOffset;
        }

        public void setTimeOffset(long timeOffset) {
            this.timeOffset = timeOffset;
        }
    }

}
