package com.nornezo.promotion.utils;

import com.nornezo.promotionapp.utils.TimeTools;

/**
 * Times as grids show them.
 */
public class TimeUtils {

    /** A length in seconds as mm:ss (h:mm:ss from one hour on); the text itself when it is no number. */
    public static String secToTime(String seconds) {
        try {
            return TimeTools.stringForTime(Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
