/*
 * Handles a date chosen in a date picker dialog. It writes the date into the shared calendar,
 * stores it on the host as a yyyy-MM-dd string in applyDate, and then reloads the host's page.
 */
package com.fz.sdk.fanli;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 日期选择监听器 */
public final class FanLiDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final FanLiActivity host;
    public final Calendar calendar;

    public FanLiDateSetListener(FanLiActivity host, Calendar calendar) {
        this.host = host;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, which is what Calendar.set expects. The calendar's
        // time-of-day fields keep their earlier values.
        calendar.set(year, month, dayOfMonth);
        Date time = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        host.applyDate = format.format(time);
        host.resetPage();
    }
}
