/*
 * Stores and reads values in the private file "relax", choosing the typed SharedPreferences call
 * through an instanceof chain. Writes go through apply, so they are in memory at once and reach
 * the disk in the background.
 */
package com.alrotix.relax.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrotix.relax.global.RelaxApp;

/**
 * The app's settings in one SharedPreferences file. A value is stored by its own type (String,
 * Boolean, Integer, Long or Float) and read back by the type of the default given.
 */
public class PreferenceUtil {
    private static final String NAME = "relax";

    private static SharedPreferences preferences() {
        return RelaxApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putPreference(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value, a Double or null included, is stored as its String.valueOf text, so
            // null is stored as "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object getPreference(String key, Object defaultValue) {
        SharedPreferences sp = preferences();
        if (defaultValue instanceof Boolean) {
            // The type must match the stored one: a key put as the Integer 5 and read with the
            // default 5L makes SharedPreferences throw ClassCastException.
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Only a String or null default gets here without failing; any other type fails this cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static boolean hasPreference(String key) {
        return preferences().contains(key);
    }

    public static void clearPreferences() {
        // Removes every key, including the stored IM username.
        preferences().edit().clear().apply();
    }
}
