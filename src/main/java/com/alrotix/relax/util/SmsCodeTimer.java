/*
 * Count-down that disables a TextView and shows the remaining seconds, then restores its
 * verification-code label. The caller must call start().
 */
package com.alrotix.relax.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCodeTimer extends CountDownTimer {

    private TextView button;

    public SmsCodeTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division truncates, so 59400 ms shows "59秒".
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setClickable(true);
    }

}
