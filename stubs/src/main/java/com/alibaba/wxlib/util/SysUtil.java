package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

/** Stand-in for OpenIM's process helper (not served): the app runs in one process, its main one. */
public class SysUtil {
    /**
     * The application is dropped here, unlike OpenIM's SysUtil, which keeps it for its later
     * process checks.
     */
    public static void setApplication(Application application) {
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }
}
