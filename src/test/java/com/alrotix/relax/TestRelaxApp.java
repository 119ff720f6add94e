package com.alrotix.relax;

import com.alrotix.relax.backend.Backend;
import com.alrotix.relax.global.RelaxApp;
import com.facebook.soloader.SoLoader;

import java.io.IOException;

/**
 * The host's part under Robolectric: the backend stand-in is started and the setting pointed at
 * it before anything reads ApiUrls, and SoLoader runs in test mode because the host has no
 * native library folder for Fresco. Named by application= in robolectric.properties.
 */
public class TestRelaxApp extends RelaxApp {
    @Override
    public void onCreate() {
        try {
            Backend.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
