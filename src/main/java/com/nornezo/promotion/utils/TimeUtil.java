package com.nornezo.promotion.utils;

/**
 * Times as lists show them.
 */
public class TimeUtil {

    /** A length in seconds as mm:ss (h:mm:ss from one hour on); the text itself when it is no number. */
    public static String changeTimeFormat2(String seconds) {
        return TimeUtils.secToTime(seconds);
    }
}
