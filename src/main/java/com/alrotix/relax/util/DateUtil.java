/*
 * Every public method picks one of three patterns and goes through format, which multiplies the
 * seconds by 1000 to make a Date, or through parse, which divides the parsed milliseconds by 1000.
 * Both build a new SimpleDateFormat on each call, because that class must not be shared between
 * threads, and both use the default time zone.
 */
package com.alrotix.relax.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between the server's timestamps (seconds, as text) and displayed dates, in the device's
 * time zone. A stamp that is empty, null or not a number formats to "", and a date that does not
 * parse gives "".
 */
public class DateUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String seconds, String pattern) {
        try {
            // Locale.US keeps the digits ASCII whatever the device language.
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static String parse(String text, String pattern) {
        try {
            // The division truncates to whole seconds; "2017-07-14" in UTC+8 gives "1499961600",
            // which is local midnight.
            return String.valueOf(new SimpleDateFormat(pattern, Locale.US).parse(text).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /** e.g. "1500000000" gives "2017-07-14" in UTC+8. */
    public static String formatDate(String seconds) {
        return format(seconds, DATE);
    }

    /** e.g. "1500000000" gives "2017-07-14 10:40" in UTC+8. */
    public static String formatTime(String seconds) {
        return format(seconds, TIME);
    }

    /**
     * Uses the same pattern as formatTime, so it gives the same text.
     */
    public static String formatDateStamp(String seconds) {
        return format(seconds, TIME);
    }

    public static String formatDateTime(String seconds) {
        return format(seconds, DATE_TIME);
    }

    /** "yyyy-M-d" to seconds, as text. */
    public static String parseDate(String date) {
        return parse(date, DATE);
    }

    /**
     * Same as parseDate.
     */
    public static String dateToTimestamp(String date) {
        return parse(date, DATE);
    }

    /** "yyyy-M-d H:m", as the time picker builds it, to seconds, as text. */
    public static String toTimeStamp(String time) {
        return parse(time, TIME);
    }
}
