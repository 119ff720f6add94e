package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for OpenIM's entry point (not served): one kit per IM account, kept until the next init. */
public class YWAPI {
    static Application application;
    private static Map<String, YWIMKit> kits = new HashMap<>();

    /**
     * The app key is ignored here, unlike OpenIM, which uses it to identify the app to its server.
     */
    public static void init(Application application, String appKey) {
        YWAPI.application = application;
        kits = new HashMap<>();
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit();
            kits.put(userId, kit);
        }
        return kit;
    }
}
