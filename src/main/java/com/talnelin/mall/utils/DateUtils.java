/*
 * Formats times for display and countdowns, and parses server time strings into epoch
 * milliseconds. Every formatter is created fresh in the China locale through one private helper,
 * which avoids sharing a non-thread-safe SimpleDateFormat.
 */
package com.talnelin.mall.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与倒计时格式化
 */
public class DateUtils {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    public static String getCurrentDateTimeInfo() {
        return format(FULL_PATTERN, System.currentTimeMillis());
    }

    /** 日期部分，如 "12月14日" */
    public static String getDate(long timeMillis) {
        return format("MM月dd日", timeMillis);
    }

    /** 聊天消息时间，yyyy-MM-dd HH:mm:ss */
    public static String getDateDetail(long timeMillis) {
        return format(FULL_PATTERN, timeMillis);
    }

    /** 时刻部分，如 "10:00" */
    public static String getTime(long timeMillis) {
        return format("HH:mm", timeMillis);
    }

    /**
     * 服务器时间转毫秒：支持 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"，
     * 以及纯数字（10 位及以下按秒，否则按毫秒）；无法解析时返回 0
     */
    public static long getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String value = time.trim();
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            // A numeric string of 10 digits or fewer is taken as seconds, so "5" becomes 5000 ms;
            // longer ones are already milliseconds.
            return value.length() <= 10 ? number * 1000L : number;
        }
        // Longest pattern first: DateFormat.parse may stop before the end of the text, so trying
        // "yyyy-MM-dd" first would silently drop the time part of a full timestamp.
        String[] patterns = {FULL_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                sdf.setLenient(false);
                return sdf.parse(value).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /** 明天 0 点的毫秒数 */
    public static long getNextDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The day is added after the fields are zeroed; add carries across month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 倒计时文字 "时:分:秒"，小时至少两位（可超过 24），分、秒两位；负数按 0 计
     */
    public static String getTimeDuration(long durationMillis) {
        // Negative input clamps to zero and leftover milliseconds are dropped. For example,
        // 90061000 ms is 90061 s, which gives 25 h, 1 min and 1 s, or "25:01:01".
        long seconds = Math.max(0, durationMillis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
    }

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
