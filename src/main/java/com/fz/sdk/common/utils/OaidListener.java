/*
 * Receives the identifier result from the Mdid library and turns it into a
 * DeviceIdFetcher.IdResult for the callback given at construction. DeviceIdFetcher makes one
 * listener per request, sets startTime and certInited on it and passes it to
 * MdidSdkHelper.InitSdk. readAssetFile loads the certificate text that DeviceIdFetcher hands to
 * InitCert.
 */
package com.fz.sdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidListener implements IIdentifierListener {
    /**
     * Set by DeviceIdFetcher from InitCert's result. Each new listener starts at false, so the
     * certificate step runs on every request.
     */
    public boolean certInited = false;
    public final OaidCallback callback;
    public long startTime;

    public interface OaidCallback {
        void onResult(DeviceIdFetcher.IdResult result);
    }

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }


    /**
     * Reads the asset line by line and rejoins the lines with '\n', so the text always ends with a
     * newline and '\r\n' endings become '\n'. An empty or missing file yields an empty string.
     */
    public static String readAssetFile(Context ctx, String fileName) {
        String result = "";
        try (InputStream is = ctx.getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            Log.e("DemoHelper", "loadPemFromAssetFile failed");
        }
        return result;
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        long endTime = System.currentTimeMillis();
        // A null supplier is reported to the callback as an error result instead of an OAID.
        if (supplier == null) {
            Log.w("DemoHelper", "onSupport: supplier is null");
            DeviceIdFetcher.IdResult idResult = new DeviceIdFetcher.IdResult();
            idResult.errorMessage = "onSupport: supplier is null";
            callback.onResult(idResult);
            return;
        }
        if (callback == null){
            Log.w("DemoHelper", "onSupport: callbackListener is null");
            return;
        }

        boolean supported = supplier.isSupported();
        boolean isLimited = supplier.isLimited();
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();

        // Only the OAID is passed on. The result has no error message even when the OAID is null
        // or empty.
        DeviceIdFetcher.IdResult idResult = new DeviceIdFetcher.IdResult();
        idResult.oaid = oaid;
        callback.onResult(idResult);
    }
}
