package com.telvario.MaijiComic.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the screens show, sort and send them.
 */
public class TimeUtil {

    private static String format(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The current time in milliseconds, stored to order local records.
     */
    public static long getUTCTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * Date and time, e.g. "2026-12-17 09:30".
     */
    public static String getYMTime(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /**
     * Month and day, e.g. "12-17".
     */
    public static String getYDS(Date date) {
        return format("MM-dd", date);
    }

    public static String getBirthday(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * A form that sorts in time order as text.
     */
    public static String getStringTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * Month and day around "月", e.g. "12月17".
     */
    public static String getYD(Date date) {
        return format("MM月dd", date);
    }

    /**
     * Today and the 29 days before it, newest first, as "yyyy-MM-dd".
     */
    public static List get30Day() {
        List<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 30; i++) {
            days.add(format("yyyy-MM-dd", calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    /**
     * Today's weekday, 1 for Sunday to 7 for Saturday.
     */
    public static int getWeekDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }
}
