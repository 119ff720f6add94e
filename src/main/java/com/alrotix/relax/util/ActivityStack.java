/*
 * Records open activities in one static stack so the app can close them all at once, and turns the
 * two login-loss codes into a full logout. Activities are pushed and removed by callers, and
 * finishAll and handleLoginError act on whatever is recorded at that moment.
 */
package com.alrotix.relax.util;

import android.app.Activity;

import com.alrotix.relax.main.misc.LogoutEvent;
import com.lzy.okgo.OkGo;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class ActivityStack {
    /**
     * Static, so every caller shares one stack. push or removeActivity creates it lazily, and
     * reset sets it back to null.
     */
    private static Stack<Activity> activities;

    private static ActivityStack instance;

    private ActivityStack() {

    }

    /**
     * reset
     */
    public static void reset() {
        if (activities != null) {
            activities.clear();
            activities = null;
        }
    }

    /**
     * get single instance.
     *
     * @return the ActivityStack instance
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }


    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }


    public void removeActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.remove(activity);
    }

    public void finishAll() {
        if (activities != null) {
            int size = activities.size();
            // size is read once before the loop. Entries are finished front to back, then the
            // stack is emptied.
            for (int i = 0; i < size; i++) {
                if (null != activities.get(i)) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
        }
    }

    // 10006: login required, 40008: login expired
    public synchronized void handleLoginError(int code) {
        // Nothing happens unless the "userlogin" preference reads true (default false). Because
        // the method is synchronized, concurrent calls run one at a time.
        if ((code == 10006 || code == 40008)
                && (Boolean) PreferenceUtil.getPreference("userlogin", false)) {
            ImLoginManager.getInstance().logout2();
            PreferenceUtil.clearPreferences();
            OkGo.a().e().a().removeAllCookie();
            EventBus.getDefault().post(new LogoutEvent());
            // All tracked activities are finished only after the IM logout, the preference clear,
            // the cookie removal and the LogoutEvent post.
            ActivityStack.getInstance().finishAll();
            ToastUtil.showToast("您的账号已经掉线，请重新登录！");
        }
    }
}
