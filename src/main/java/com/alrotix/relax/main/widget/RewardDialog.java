/*
 * Reads its two inputs only when confirm is tapped, and keeps nothing between taps.
 */
package com.alrotix.relax.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alrotix.relax.R;

/**
 * Asks for a reward amount to add to a require and the payment channel, WeChat ("wx", the default)
 * or Alipay ("alipay"). Confirm hands them to the listener and leaves closing to it; an amount that
 * is not a number is marked on the field.
 */
public class RewardDialog extends Dialog {
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * When it is null, a valid amount is parsed and then dropped.
     */
    private OnSureClickListener listener;

    public interface OnSureClickListener {
        void getRewardEvent(float gain, String channel);
    }

    public RewardDialog(Context context) {
        super(context, R.style.widget_dialog);
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_reward_dialog);
        final EditText amountInput = (EditText) findViewById(R.id.widget_reward_amount);
        final RadioGroup channels = (RadioGroup) findViewById(R.id.widget_reward_channel);
        findViewById(R.id.widget_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float gain;
                try {
                    // Surrounding spaces are trimmed first. Empty text, or text containing
                    // letters, throws and lands in the catch. Forms such as 12.5 or 1e2 are
                    // accepted, so 1e2 arrives as 100.0.
                    gain = Float.parseFloat(amountInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    amountInput.setError(getContext().getString(R.string.widget_reward_amount_error));
                    // The dialog stays open with the error shown on the field.
                    return;
                }
                if (listener != null) {
                    // Any state other than the Alipay button being checked, including none checked
                    // (-1), sends the WeChat channel.
                    listener.getRewardEvent(gain, channels.getCheckedRadioButtonId() == R.id.widget_reward_alipay
                            ? CHANNEL_ALIPAY : CHANNEL_WECHAT);
                }
            }
        });
    }
}
