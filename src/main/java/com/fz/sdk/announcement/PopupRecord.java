/*
 * Per-account popup history that AnnouncementManager stores as JSON and checks against each new
 * announcement.
 */
package com.fz.sdk.announcement;

/**
 * 弹窗记录实体
 */
public class PopupRecord{
    public int  recordedFrequency;

    /**
     * 记录以弹弹窗次数
     */
    public int popCount = 0;

    /**
     * 上次弹框的时间戳
     */
    public long lastPopTime = 0;

    /**
     * 标记是否点击过按钮
     */
    public boolean interfered = false;
    //公告id
    public long announcementId;
}
