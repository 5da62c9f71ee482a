/*
 * Counts down to a fixed end time, shows the remaining days, hours, minutes and seconds in red in
 * the activity's time label, and resets the activity's page when the timer finishes. Each tick
 * works out the remaining time from endTime and the current clock, not from millisUntilFinished.
 */
package com.fz.sdk.fanli;

import android.os.CountDownTimer;
import android.text.Html;

/**
 * 活动时间倒计时
 */
public class ActivityCountDownTimer extends CountDownTimer {

    public final FanLiActivity activity;
    public final long endTime;

    public ActivityCountDownTimer(FanLiActivity activity, long millisInFuture, long countDownInterval, long endTime) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.endTime = endTime;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This gives whole seconds left against wall-clock time. For example, 90061 s splits into
        // 1501 min and 1 s, then 25 h and 1 min, then 1 day and 1 h, and shows as 01天01:01:01.
        int seconds = (int) (endTime / 1000L - System.currentTimeMillis() / 1000L);
        int minutes;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
        } else {
            minutes = 0;
        }
        int hours;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes %= 60;
        } else {
            hours = 0;
        }
        int days;
        if (hours >= 24) {
            days = hours / 24;
            hours %= 24;
        } else {
            days = 0;
        }
        // Any unit under 10 gets a leading zero, so a day count of 100 or more prints in full.
        String time = String.format("%s天%s:%s:%s", (days < 10 ? "0" : "") + days, (hours < 10 ? "0" : "") + hours,
                (minutes < 10 ? "0" : "") + minutes, (seconds < 10 ? "0" : "") + seconds);
        activity.actTimeText.setText(Html.fromHtml(String.format("活动剩余时间：<font color='#FF0000'>%s</font>", time)));
    }

    @Override
    public void onFinish() {
        activity.resetPage();
    }
}
