package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Umeng push (not served): no push ever arrives; register hands back a device token
 * made once on this device and kept in its preferences.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setPushCheck(boolean pushCheck) {
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).commit();
        }
        // onSuccess runs before register returns, on the calling thread; Umeng's callback comes
        // later, once its server answers.
        callback.onSuccess(token);
    }
}
