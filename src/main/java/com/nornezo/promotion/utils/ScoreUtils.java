package com.nornezo.promotion.utils;

import java.util.Locale;
import java.util.Random;

/**
 * The score shown for a title the portal gives no figures for.
 */
public class ScoreUtils {

    private static final Random RANDOM = new Random();

    /** A score from 7.0 to 9.9, one decimal. */
    public static String getScore() {
        return String.format(Locale.US, "%.1f", 7 + RANDOM.nextInt(30) / 10f);
    }
}
