/*
 * Keeps a process-wide list of wizard activities in one lazily made instance; screens add
 * themselves, and finishAll finishes every one still listed and empties the list.
 */
package com.alrotix.relax.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the order wizard, so the last step can close them all at once.
 */
public class ActivityCollector {
    private static ActivityCollector instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Same as addActivity; an activity added twice is listed twice.
     */
    public void push(Activity activity) {
        addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes one occurrence by equality, and does nothing when the activity is not listed.
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is cleared only after the loop, so it is not changed while it is being
        // iterated.
        activities.clear();
    }
}
