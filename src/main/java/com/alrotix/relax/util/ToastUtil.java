/*
 * Shows the text with the application context, so no activity is held, for the short duration.
 */
package com.alrotix.relax.util;

import android.widget.Toast;

import com.alrotix.relax.global.RelaxApp;

/** Short toasts on the application context. */
public class ToastUtil {
    public static void showToast(String text) {
        Toast.makeText(RelaxApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
