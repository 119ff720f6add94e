package com.alibaba.mobileim;

import android.app.Application;

/** Stand-in for OpenIM's entry point (not served): there is no chat service to set up. */
public class YWAPI {
    public static void init(Application application, String appKey) {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit();
    }
}
