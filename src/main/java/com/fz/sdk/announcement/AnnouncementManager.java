/*
 * Decides whether an announcement popup may show, using a per-account PopupRecord stored as JSON
 * in shared preferences. checkAndShow must run first because it sets dataKey from the top
 * activity's open id. loadRecord, saveRecord and markInterfered all use that key. Showing is left
 * to a UiPairStep posted 150 ms later on a Handler bound to the calling thread.
 */
package com.fz.sdk.announcement;

import android.os.Handler;

import com.fz.sdk.SdkApplication;
import com.fz.sdk.common.utils.ActivityStack;
import com.fz.sdk.common.utils.UiPairStep;
import com.fz.sdk.login.utils.AccountHelper;
import com.google.gson.Gson;
import com.caltetro.sdk.utils.SharedPrefsHelper;

/**
 * 公告弹窗控制管理类
 */
public class AnnouncementManager {
    public static String dataKey;

    public static PopupRecord loadRecord() {
        PopupRecord data = null;
        try {
            String dataJson = (String) SharedPrefsHelper.getInstance(SdkApplication.getApplication()).get(dataKey, "");
            data = new Gson().fromJson(dataJson, PopupRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing, empty or unparsable entry becomes a fresh PopupRecord with zero counts, so
        // callers never receive null.
        if (data == null) {

            data = new PopupRecord();
        }
        return data;
    }

    public static void saveRecord(PopupRecord record) {

        String json = new Gson().toJson(record);
        SharedPrefsHelper.getInstance(SdkApplication.getApplication()).put(dataKey, json);

    }

    /**
     * 标记点击过任何一个按钮，后面就不再弹窗
     */
    public static void markInterfered() {
        PopupRecord notificationPopRecords = loadRecord();
        if (!notificationPopRecords.interfered) {
            notificationPopRecords.interfered = true;
        }
        saveRecord(notificationPopRecords);
    }

    public static void checkAndShow(Announcement announcement) {
        dataKey = AccountHelper.getOpenId(ActivityStack.ActivityStackHolder.INSTANCE.getTopActivity()) + "_data";
        boolean shouldShow;
        int popFrequency = announcement.popFrequency;
        long id = announcement.id;
        int interfereStatus = announcement.interfereStatus;

        // 如果是新的公告内容的话，之前的弹窗记录要进行清理
        long announcementId = loadRecord().announcementId;
        long recordedFrequency = loadRecord().recordedFrequency;
        // An id or frequency that differs from the stored record wipes the history, so the pop
        // count, last pop time and interfered flag all restart.
        boolean newContent = announcementId != id || popFrequency != recordedFrequency;
        if (newContent) {
            PopupRecord notificationPopRecords = new PopupRecord();
            saveRecord(notificationPopRecords);
            shouldShow = true;
        } else {
            // interfereStatus 0 means clicks never stop the popup; any other value stops it once
            // interfered has been recorded.
            if (interfereStatus != 0) {
                shouldShow = !loadRecord().interfered;
            } else {
                shouldShow = true;
            }
        }

        if (shouldShow) {
            long popIntervalMillis = announcement.popIntervalMillis;
            final PopupRecord notificationPopRecords = loadRecord();
            // Example: popFrequency 3, popCount 2, an interval of 300000 ms and a last pop 400000
            // ms ago shows it again. popCount 3, or a last pop only 200000 ms ago, does not.
            if (notificationPopRecords.popCount < popFrequency && System.currentTimeMillis() - notificationPopRecords.lastPopTime >= popIntervalMillis) {
                Runnable runnable = new UiPairStep(announcement, notificationPopRecords, 1);
                new Handler().postDelayed(runnable, 150);
            }
        }
    }
}
