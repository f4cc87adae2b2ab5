package com.nornezo.platform.bean;

import android.os.Build;

/**
 * The device's system information.
 */
public class SysInfo {

    /** The system's software release version, e.g. "9". */
    public static String sw_rel_ver = Build.VERSION.RELEASE;

    /** The sales channel the client was built for ("" when none). */
    public static String channel = "";
}
