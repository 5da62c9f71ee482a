/*
 * Collects device and app identifiers: Android ID, IMEI, MAC address, OAID, an emulator flag and
 * the MD5 of the app's signing certificates. Most values are computed on the first request and
 * cached in public static fields. Later calls return the stored result without asking the system
 * again, and a null field means the value has not been computed yet. The IMEI is also cached in
 * SdkUtils.deviceImei, and the OAID is only read back from SharedPrefsHelper, never computed here.
 */
package com.fz.sdk.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.fz.sdk.announcement.SdkUtils;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;

public class DeviceUtils {


    /**
     * androidId
     */
    public static String androidId;
    /**
     * IMEI number
     */
    public static String imei;

    /**
     * Anti-fake status of device
     */
    public static int antiFakeState = -1;

    /**
     * 获取Android ID
     */
    public static String getAndroidId(Context context) {
        // Computed once. An empty or null system value is replaced by a fallback built from Build
        // fields, so after a call that returns, the field is never empty.
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                StringBuilder sb = new StringBuilder();
                // The fallback is "35" followed by one digit per Build field: that field's length
                // modulo 10. For example, a BRAND of length 12 adds "2". Thirteen fields are used,
                // so the result is always 15 characters: 2 plus 13 digits.
                String pseudoId = "35";
                sb.append(pseudoId);
                appendDeviceProperty(sb, Build.BOARD);
                appendDeviceProperty(sb, Build.BRAND);
                appendDeviceProperty(sb, Build.CPU_ABI);
                appendDeviceProperty(sb, Build.DEVICE);
                appendDeviceProperty(sb, Build.DISPLAY);
                appendDeviceProperty(sb, Build.HOST);
                appendDeviceProperty(sb, Build.ID);
                appendDeviceProperty(sb, Build.MANUFACTURER);
                appendDeviceProperty(sb, Build.MODEL);
                appendDeviceProperty(sb, Build.PRODUCT);
                appendDeviceProperty(sb, Build.TAGS);
                appendDeviceProperty(sb, Build.TYPE);
                String userName = Build.USER;
                sb.append(userName.length() % 10);
                androidId = sb.toString();
            }
        }
        return androidId;
    }

    private static void appendDeviceProperty(StringBuilder sb, String value) {
        sb.append(value.length() % 10);
    }

    /**
     * 获取设备IMEI
     */
    public static String getImei(Context context) {
        if (imei == null) {
            // Without READ_PHONE_STATE the IMEI is cached as an empty string. A permission granted
            // later is not picked up while this field stays set.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = getDeviceImeiCode(context);
            } else {
                imei = "";
            }
        }
        return imei;
    }

    private static String getDeviceImeiCode(Context context) {
        Object telephonyManager = null;
        Class<?> telephonyClass = null;
        // SdkUtils.deviceImei acts as a second cache: once it is set, even to an empty string, no
        // lookup is repeated.
        if (SdkUtils.deviceImei == null) {
            try {
                // TelephonyManager methods are called by reflection, so a method missing on the
                // running platform version surfaces as a caught exception rather than an error at
                // class load.
                telephonyClass = Class.forName("android.telephony.TelephonyManager");
            } catch (Exception e) {
                SdkUtils.deviceImei = "";
                Log.e("IMEIUtils", "getDeviceImeiCode getImei Exception e : " + e.toString());
            }
            // 类加载失败时不再尝试getImei
            if (telephonyClass != null) {
                try {
                    telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);

                    SdkUtils.deviceImei = (String)
                            telephonyClass.getMethod("getImei")
                                    .invoke(telephonyManager);
                } catch (Exception e) {
                    SdkUtils.deviceImei = "";
                    Log.e("IMEIUtils", "getDeviceImeiCode getImei Exception e : " + e.toString());
                }
            }
            try {
                // When getImei gave nothing, getDeviceId is tried next; any exception from it
                // leaves an empty value.
                if (TextUtils.isEmpty(SdkUtils.deviceImei)) {
                    SdkUtils.deviceImei = (String) telephonyClass.getMethod("getDeviceId").invoke(telephonyManager);
                }
            } catch (Exception e2) {
                SdkUtils.deviceImei = "";
                Log.e("IMEIUtils", "getDeviceImeiCode getDeviceId Exception e : " + e2.toString());
            }
            // Only a 15-character result other than fifteen zeros survives. Null, any other length
            // and the all-zero value all end as an empty string.
            if (TextUtils.isEmpty(SdkUtils.deviceImei)) {
                SdkUtils.deviceImei = "";
            } else if (SdkUtils.deviceImei.length() != 15 || SdkUtils.deviceImei.equals("000000000000000")) {
                SdkUtils.deviceImei = "";
            }
        }
        return SdkUtils.deviceImei;
    }

    /**
     * 判断设备是否为反作弊设备
     */
    public static boolean isAntiFakeDevice(Context context) {
        // The emulator check runs once: -1 means not yet checked, after which 1 or 0 is cached.
        if (antiFakeState == -1) {
            antiFakeState = com.snail.antifake.deviceid.EmulatorCheck.isEmulator(context) ? 1 : 0;
        }
        return antiFakeState == 1;
    }

    /**
     * macAddress
     */
    public static String macAddress;

    public static String getMacAddress() {
        // Any exception leaves macAddress null, including the case where no interface has a
        // suitable address, so the next call searches again.
        if (macAddress == null) {
            try {
                InetAddress inetAddress = null;
                try {
                    Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                    while (nis.hasMoreElements()) {
                        NetworkInterface ni = nis.nextElement();
                        Enumeration<InetAddress> ias = ni.getInetAddresses();
                        while (ias.hasMoreElements()) {
                            inetAddress = ias.nextElement();
                            // Takes the first non-loopback address whose text has no colon, which
                            // excludes IPv6 addresses. Rejected addresses reset inetAddress to
                            // null, so the outer loop can tell whether a match was found.
                            if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") == -1) {
                                break;
                            } else {
                                inetAddress = null;
                            }
                        }
                        if (inetAddress != null) {
                            break;
                        }
                    }
                } catch (SocketException exception) {
                    exception.printStackTrace();
                }
                // The MAC is read from the interface that owns the chosen address.
                byte[] mac = NetworkInterface.getByInetAddress(inetAddress).getHardwareAddress();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < mac.length; i++) {
                    if (i != 0) {
                        buffer.append(':');
                    }
                    // Masking with 0xFF undoes the sign extension of negative bytes. Byte -1 gives
                    // "ff", and byte 10 gives "a", padded to "0a"; the final toUpperCase yields
                    // groups like "0A:FF".
                    String hex = Integer.toHexString(mac[i] & 0xFF);
                    buffer.append(hex.length() == 1 ? "0" + hex : hex);
                }
                macAddress = buffer.toString().toUpperCase();
            } catch (Exception exception) {
            }
        }
        return macAddress;
    }

    /**
     * 获取OAID
     */
    public static String getOaid(Context context) {
        return (String) SharedPrefsHelper.getInstance(context).get("dorratia_oaid", "");
    }

    /**
     * 获取应用签名MD5
     */
    public static String getSignatureMd5(Context context) {
        StringBuilder builder = new StringBuilder();
        Signature[] signatures = null;
        String packageName = context.getPackageName();
        // A missing package name or a failed lookup leaves signatures null, and the method then
        // returns an empty string.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    signatures = packageInfo.signatures;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (signatures != null && signatures.length > 0) {
            // With several certificates, the 32-character digests are joined in array order with
            // no separator.
            for (Signature signature : signatures) {
                byte[] data = signature.toByteArray();
                String description = "";
                char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(data);
                    byte[] digestData = messageDigest.digest();
                    char[] hexOutput = new char[digestData.length * 2];
                    int outputIndex = 0;
                    for (byte b : digestData) {
                        // This picks the high nibble even for negative bytes. Byte 0xAB (-85)
                        // widens to int 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA; with
                        // the low nibble the pair becomes "ab".
                        hexOutput[outputIndex++] = hexChar[b >>> 4 & 0x0f];
                        hexOutput[outputIndex++] = hexChar[b & 0x0f];
                    }
                    description = new String(hexOutput);
                } catch (Exception e) {
                }
                // If the MD5 step threw, this certificate contributes an empty string.
                builder.append(description);
            }
        }
        return builder.toString();
    }

}
