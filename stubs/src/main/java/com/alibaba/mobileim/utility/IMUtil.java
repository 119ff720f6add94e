package com.alibaba.mobileim.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for OpenIM's helpers (not served). */
public class IMUtil {
    /** The message time as "yyyy-MM-dd HH:mm". */
    public static String getFormatTime(long time, long serverTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
