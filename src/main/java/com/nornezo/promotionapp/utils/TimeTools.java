package com.nornezo.promotionapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formats of the schedule and the player. Schedule dates are yyyyMMdd and times HHmmss, in
 * the device's time zone.
 */
public class TimeTools {

    /** yyyyMMdd of the given time, e.g. "20240315". */
    public static String getDateLong(long millis) {
        return format("yyyyMMdd", millis);
    }

    /** HHmmss of the given time as a number, e.g. 93005 for 09:30:05. */
    public static int getTimeinInt(long millis) {
        return Integer.parseInt(format("HHmmss", millis));
    }

    /** HH:mm of the given time, e.g. "09:30". */
    public static String getTimeStr(long millis) {
        return format("HH:mm", millis);
    }

    /** The clock now, HH:mm, as the player's top bar shows it. */
    public static String GetCurData() {
        return getTimeStr(System.currentTimeMillis());
    }

    /** A play position in seconds as mm:ss, or h:mm:ss from one hour on. */
    public static String stringForTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
