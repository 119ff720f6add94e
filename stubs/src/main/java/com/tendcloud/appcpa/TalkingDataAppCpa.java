package com.tendcloud.appcpa;

import android.content.Context;

/** Stand-in for TalkingData ad tracking (not served): does nothing. */
public class TalkingDataAppCpa {
    public static void init(Context context, String appId, String channel) {
    }

    public static void setVerboseLogDisable() {
    }
}
