/*
 * Reads sizes from resources: converts dp to pixels by the screen density, and tells tablets from
 * phones by the configured screen-size class.
 */
package com.alrotix.relax.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alrotix.relax.global.RelaxApp;

/**
 * Screen measures and the application's resources.
 */
public class DisplayUtil {

    public static Resources getAppResources() {
        return RelaxApp.getContext().getResources();
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * getAppResources().getDisplayMetrics().density);
    }

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size classes rise from small to extra large, so >= LARGE covers both large and extra
        // large; an undefined size of 0 does not count as a tablet.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
