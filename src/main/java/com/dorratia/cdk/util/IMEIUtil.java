/*
 * Reads per-slot device identifiers (IMEI, MEID and the telephony device ID), turning most
 * failures into empty strings instead of exceptions. getImeiOrMeid, getImeiOnly, getMeidOnly and
 * getDeviceId(Context) first check READ_PHONE_STATE. They then try a TelephonyManager method
 * through reflection on Android 8.0 and later, or a system property on 5.0 to 7.x. They fall back
 * to getDeviceId, which tries the public TelephonyManager API first and reflection second.
 * getIMEI1 and getIMEI2 build on getImeiOrMeid for slots 0 and 1.
 */
package com.dorratia.cdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class IMEIUtil {
    /** 获取IMEI1(双卡大概率情况下是卡1的imei) */
    public static String getIMEI1(Context context) {
        // The result includes getImeiOrMeid's fallback to the slot-0 device ID.
        return getImeiOrMeid(context, 0);
    }

    /** 获取IMEI2(双卡大概率情况下是卡2的imei), 获取不到时返回空字符串 */
    public static String getIMEI2(Context context) {
        String imei1 = getIMEI1(context);
        if (TextUtils.isEmpty(imei1)) {
            //未能获取imei1则不获取imei2
            return "";
        }
        // Returns whichever slot value differs from IMEI1. With slot 0 giving "A" and slot 1
        // giving "B", the result is "B". If both slots give "A", it is "". temp0 re-reads slot 0
        // and is used only when slot 1 matches IMEI1 but slot 0 no longer does.
        String imei2 = "";
        String temp0 = getImeiOrMeid(context, 0);
        String temp1 = getImeiOrMeid(context, 1);
        if (!TextUtils.equals(temp1, imei1)){
            imei2 = temp1;
        }else if (!TextUtils.equals(temp0, imei1)){
            imei2 = temp0;
        }
        return imei2;
    }

    //获取IMEI或MEID, 下标slot表明获取卡1的还是卡2的
    public static String getImeiOrMeid(Context context, int slot) {
        // Starts empty, so a missing permission returns "".
        String ret = "";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return ret;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                //android版本在8.0及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Class<?> telephonyClass = telephonyManager.getClass();
                    Method meth = null;
                    // getMethod throws NoSuchMethodException rather than returning null. That
                    // exception jumps to the catch and skips the device-ID fallback, leaving ret
                    // as "".
                    meth = telephonyClass.getMethod("getImei", int.class);
                    if (meth != null) {
                        ret = (String) meth.invoke(telephonyManager, slot);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // On 5.0 to 7.x the slot is ignored: the same ril.gsm.imei property is read
                    // for every slot.
                    ret = getSystemPropertyByReflect("ril.gsm.imei");
                }
            }
            // The fallback also runs when the reflected getImei returned null.
            if (TextUtils.isEmpty(ret)) {
                ret = getDeviceId(context, slot);
            }
        } catch (Throwable e) {
            Log.e("IMEIUtil", "getImeiOrMeid :" + e.getMessage());
        }
        return ret;
    }

    //只获取IMEI，设备id不少于15位时才作为IMEI返回
    public static String getImeiOnly(Context context, int slot) {
        // Unlike getImeiOrMeid, the reflection runs in its own try. The device-ID fallback below
        // still runs after a reflection exception.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imeiStr = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                //android版本在8.0及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Class<?> telephonyClass = telephonyManager.getClass();
                    Method meth = null;
                    meth = telephonyClass.getMethod("getImei", int.class);
                    if (meth != null) {
                        imeiStr = (String) meth.invoke(telephonyManager, slot);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    imeiStr = getSystemPropertyByReflect("ril.gsm.imei");
                }
            }
        } catch (Exception ignored) {}

        if (TextUtils.isEmpty(imeiStr)) {
            String deviceid = getDeviceId(context, slot);
            // A fallback device ID counts only if it has at least 15 characters. For example, a
            // 14-character ID is discarded and imeiStr keeps its earlier value.
            if (!TextUtils.isEmpty(deviceid) && deviceid.length() >= 15) {
                imeiStr = deviceid;
            }
        }
        return imeiStr;
    }

    //只获取MEID，取ril.cdma.meid系统属性，或长度为14位的设备id
    public static String getMeidOnly(Context context, int slot) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String meidStr = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                //android版本在8.0及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Class<?> telephonyClass = telephonyManager.getClass();
                    Method meth = null;
                    // Reflective lookup of getMeid(int) for the given slot on 8.0 and later.
                    meth = telephonyClass.getMethod("getMeid", int.class);
                    if (meth != null) {
                        meidStr = (String) meth.invoke(telephonyManager, slot);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // The same ril.cdma.meid property is read for every slot.
                    meidStr = getSystemPropertyByReflect("ril.cdma.meid");
                }
            }
        } catch (Exception ignored) {}

        if (TextUtils.isEmpty(meidStr)) {
            String deviceid = getDeviceId(context, slot);
            // Only a device ID of exactly 14 characters is taken as the MEID. A 15-character ID is
            // not. getDeviceId(context, slot) returns "" rather than null on failure.
            if (deviceid.length() == 14) {
                meidStr = deviceid;
            }
        }
        return meidStr;
    }

    /**
     * Calls the static android.os.SystemProperties.get(key, default) through reflection with "" as
     * the default. Any reflection failure also yields "".
     */
    private static String getSystemPropertyByReflect(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(clazz, key, "");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 获取设备的id
     */
    public static String getDeviceId(Context context) {
        // This overload checks READ_PHONE_STATE, but the slot overload below does not. There, a
        // refused call is caught inside the callees and becomes "".
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String deviceid = getDeviceIdFromSystemApi(context);
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = getDeviceIdByReflect(context);
        }
        return deviceid;
    }

    /** 获取对应slot的设备id */
    public static String getDeviceId(Context context, int slot) {

        // Public API first. A null or empty result moves on to the reflective lookup, whose
        // failures return "".
        String deviceId = getDeviceIdFromSystemApi(context, slot);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context, slot);
        }
        return deviceId;
    }

    /** 从系统api中获取获取设备的id */
    public static String getDeviceIdFromSystemApi(Context context, int slot) {
        String deviceid;
        // TelephonyManager.getDeviceId(int) may return null. Any Throwable, including a refused
        // permission, gives "".
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                //从系统api中获取设备id
                deviceid = telephonyManager.getDeviceId(slot);
            } else {
                deviceid = "";
            }
        } catch (Throwable e) {
            deviceid = "";
        }
        return deviceid;
    }

    /** 从系统api中获取获取设备的id */
    public static String getDeviceIdFromSystemApi(Context context) {
        String deviceid;
        // Same as the slot overload, but asks for the default device ID with no slot argument.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                //从系统api中获取设备id
                deviceid = telephonyManager.getDeviceId();
            } else {
                deviceid = "";
            }
        } catch (Throwable e) {
            deviceid = "";
        }
        return deviceid;
    }

    /** 通过反射获取设备的id */
    public static String getDeviceIdByReflect(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Null arrays given to getDeclaredMethod and invoke stand for no parameters and no
            // arguments.
            Class[] arrayOfClass = null;
            Object[] arrayOfObject = null;
            // On 5.0 and later, the default slot is obtained from getDefaultSim and passed to
            // getDeviceId(int). Older versions go through getSubscriberInfo and IPhoneSubInfo. A
            // missing method, a null result hitting toString, or a refused call all fall to the
            // catch and give "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Class tmClass = TelephonyManager.class;
                Method method = tmClass.getDeclaredMethod("getDefaultSim");
                Object defaultSimObj = method.invoke(telephonyManager);

                Method method2 = tmClass.getDeclaredMethod("getDeviceId", Integer.TYPE);
                deviceId = method2.invoke(telephonyManager, defaultSimObj).toString();
            } else {
                Method localMethod = TelephonyManager.class
                        .getDeclaredMethod("getSubscriberInfo", arrayOfClass);
                // setAccessible lets invoke reach the method regardless of its access modifier.
                localMethod.setAccessible(true);

                Object localIPhoneSubInfo = localMethod.invoke(telephonyManager, arrayOfObject);

                Class localClass2 = Class.forName("com.android.internal.telephony.IPhoneSubInfo");

                localMethod = localClass2.getDeclaredMethod("getDeviceId", arrayOfClass);
                deviceId = localMethod.invoke(localIPhoneSubInfo, arrayOfObject).toString();
            }

        } catch (Throwable localException) {
            deviceId = "";
        }
        return deviceId;
    }

    /**反射从系统中获取对应slot的deviceId*/
    public static String getDeviceIdByReflect(Context context, int slot) {
        String deviceId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
            Class telephonyClass = telephonyManager.getClass();
            // getMethod finds only a public getDeviceId(int). A null return fails at toString and
            // becomes "".
            Method meth = telephonyClass.getMethod("getDeviceId", int.class);
            deviceId = meth.invoke(telephonyManager, slot).toString();
        } catch (Throwable e) {
            deviceId = "";
        }
        return deviceId;
    }

}
