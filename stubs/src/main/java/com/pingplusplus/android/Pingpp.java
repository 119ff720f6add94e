package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;

/**
 * Stand-in for Ping++ billing (not served): no payment is made. Each createPayment answers, on the
 * main thread, through the caller's onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) with
 * pay_result "fail"; only a test's own call to setPayResultForTest gives another answer.
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x5050;

    private static String payResult = "fail";

    /** For tests only: the pay_result of the answers that follow. */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    /**
     * The charge is ignored and no activity is started: the caller's onActivityResult is invoked
     * directly, and the answer carries only pay_result, so error_msg and extra_msg, which Ping++
     * also returns, read as null.
     */
    public static void createPayment(final Activity activity, String charge) {
        final Intent data = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public static void createPayment(final Fragment fragment, String charge) {
        final Intent data = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            }
        });
    }

    private static Intent answer() {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        return data;
    }
}
