/*
 * Combines a live query of ConnectivityManager with a flag that b and its aliases last set;
 * isNetworkAvailable is true only when both say there is a network.
 */
package com.alrotix.relax.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alrotix.relax.global.RelaxApp;

/**
 * Connectivity checks. Screens record the state as they start or resume (b, init, checkNetwork);
 * once a check has found no network, isNetworkAvailable stays false until a later check finds one
 * or setNetworkOk is called.
 */
public class NetworkUtil {
    /**
     * volatile, so a value written on one thread is seen by the others.
     */
    private static volatile boolean networkOk = true;

    /**
     * Asks ConnectivityManager now, without touching the recorded state.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) RelaxApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        // When the flag is false, the live query is skipped.
        return networkOk && isConnected();
    }

    public static void setNetworkOk() {
        networkOk = true;
    }

    public static void b() {
        networkOk = isConnected();
    }

    public static void init() {
        // init and checkNetwork only call b.
        b();
    }

    public static void checkNetwork() {
        b();
    }
}
