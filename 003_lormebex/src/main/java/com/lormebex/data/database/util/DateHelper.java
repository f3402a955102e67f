package com.lormebex.data.database.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Time values as the database stores them.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /** Returns the current time in milliseconds. */
    public static long now() {
        // The one clock for stored times; currentTimeMillis below only forwards here.
        return System.currentTimeMillis();
    }

    /** Returns the current time in milliseconds. */
    public static long currentTimeMillis() {
        return now();
    }

    /** Returns 00:00:00.000 of the given day. */
    public static Date startOfDay(Date date) {
        return atTime(date, 0, 0, 0, 0);
    }

    /** Returns 23:59:59.999 of the given day. */
    public static Date endOfDay(Date date) {
        // The last millisecond of the day, so a range that includes its end bound covers the whole
        // day.
        return atTime(date, 23, 59, 59, 999);
    }

    private static Date atTime(Date date, int hour, int minute, int second, int millis) {
        // Calendar.getInstance uses the JVM's default time zone, so the bounds are midnight in
        // that zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTime();
    }
}
