/*
 * Runs before each test's application starts. It starts the backend, then clears by reflection
 * every static field whose type is one of the classes in SINGLETONS, then empties the app's static
 * lists and caches. Only after all of that does it call RelaxApp.onCreate, so whatever the parent
 * creates sees fresh state and the backend setting.
 */
package com.alrotix.relax;

import com.alrotix.relax.backend.Backend;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.fragments.EvaluateFragmentCache;
import com.alrotix.relax.util.ActivityStack;
import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The host's part under Robolectric, named by application= in robolectric.properties. Robolectric
 * creates a new Application for each test in the same JVM, so this first does what a new process
 * would: the singletons and static lists of earlier tests are dropped, and the backend stand-in
 * is started (once) with the setting pointed at it before anything reads ApiUrls. SoLoader runs
 * in test mode because the host has no native library folder for Fresco.
 */
public class TestRelaxApp extends RelaxApp {
    /**
     * Listed as names rather than class literals, so each class loads only when onCreate runs; a
     * name that cannot be found stops the start with IllegalStateException.
     */
    private static final String[] SINGLETONS = {
            "com.alrotix.relax.dao.UserDao", "com.alrotix.relax.util.RelaxApi",
            "com.alrotix.relax.util.ImLoginManager", "com.alrotix.relax.util.WxAuthManager",
            "com.alrotix.relax.util.WxShareHelper", "com.alrotix.relax.util.ActivityCollector",
            "com.alrotix.relax.util.JobsManager", "com.alrotix.relax.main.map.MapManager",
            "com.alrotix.relax.main.personal.ui.fragment.RechargeBackMoneyWebFragment",
            "com.alrotix.relax.main.personal.ui.fragment.InviteSuccessWebFragment",
            "com.alrotix.relax.main.personal.ui.fragment.GetCashHistoryWebFragment",
            "org.greenrobot.eventbus.EventBus"};

    @Override
    public void onCreate() {
        try {
            Backend.start();
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    // Matches only fields whose declared type is exactly the listed class, so an
                    // instance held under an interface or supertype is left alone; for EventBus
                    // this covers the instance that getDefault returns.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                        // setAccessible is needed for private fields, but a static final field
                        // would still make set throw, which ends in IllegalStateException.
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ActivityStack.reset();
        AppState.answerLists.clear();
        EvaluateFragmentCache.clearCache();
        // Set before super.onCreate so that test mode is already in effect for anything there that
        // initialises SoLoader.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
