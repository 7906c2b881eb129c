package com.selvizo.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getFormatTimeString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A time stamp in milliseconds as text; an empty pattern means "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStampToDate(String millis, String pattern) {
        return getFormatTimeString(Long.parseLong(millis), TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern);
    }

    /**
     * 星期一 … 星期日 of today.
     */
    public static String getDayOfWeek() {
        String[] days = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
