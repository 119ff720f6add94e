/*
 * Counts down once per second on the supplied Handler, showing the remaining seconds on a
 * verification-code TextView with a gray background and restoring the label and a white background
 * at zero. setRemainingSeconds must be called before start, because start counts down from
 * whatever value is stored. The view is held weakly and can be detached and reattached, so the
 * count keeps running while no view is shown. At zero, the countdown stops and removes the
 * "reg_timer" entry from RelaxApp.
 */
package com.alrotix.relax.util.countdown;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.global.RelaxApp;

import java.lang.ref.WeakReference;

public class VerifyCodeCountdown {

    private WeakReference<Activity> activityRef;
    private WeakReference<TextView> viewRef;
    private Runnable countdownTask;
    private Handler handler;
    private int remainingSeconds;
    private boolean running;

    public VerifyCodeCountdown(Context context, TextView codeView, Handler handler) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activityRef = new WeakReference<Activity>((Activity) context);
        this.viewRef = new WeakReference<TextView>(codeView);
        this.handler = handler;
    }

    /**
     * 开启倒计时
     */
    public void start() {
        // Each tick decrements before displaying. Starting at 60: start shows "(60s)", the first
        // tick soon shows "(59s)", and one step follows per second until 0 restores the label.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                remainingSeconds--;
                // While detached, the count still advances, so a view attached later shows the
                // current value.
                if (null == viewRef) {
                    if (remainingSeconds <= 0) {
                        running = false;
                        stop();
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                } else {
                    TextView textView = viewRef.get();
                    if (remainingSeconds <= 0) {
                        running = false;
                        textView.setText("获取验证码");
                        textView.setBackgroundColor(ContextCompat.getColor(textView.getContext(), R.color.white));
                        stop();
                    } else {
                        textView.setText(String.format("获取验证码(%ss)", remainingSeconds));
                        textView.setBackgroundColor(ContextCompat.getColor(textView.getContext(),R.color.gray));
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        };
        // Set before posting so that isRunning reports true as soon as start returns.
        running = true;
        TextView textView = viewRef.get();
        // Posted rather than run directly, so the first decrement happens when the handler
        // processes the task.
        handler.post(countdownTask);
        textView.setText(String.format("获取验证码(%ss)", remainingSeconds));
        textView.setBackgroundColor(ContextCompat.getColor(activityRef.get(),R.color.gray));
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public boolean isRunning() {
        return running;
    }

    public void detachView() {
        // Clearing the reference itself, not just its target, makes ticks skip all view updates
        // until attachView is called.
        viewRef = null;
    }

    public void attachView(TextView textView) {
        viewRef = new WeakReference<TextView>(textView);
    }

    /**
     * 倒计时结束，并释放此倒计时对象
     */
    private void stop() {
        handler.removeCallbacksAndMessages(this);
        // Drops RelaxApp's "reg_timer" entry, which releases this countdown.
        RelaxApp.getInstance().removeTimer("reg_timer");
    }
}
