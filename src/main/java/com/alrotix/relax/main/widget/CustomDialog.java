/*
 * Takes the outcome, message and balance in its constructor and applies them in onCreate, which
 * runs when the dialog is first shown.
 */
package com.alrotix.relax.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;

/**
 * Result of a recharge: the message in green on success or in red otherwise, the R-coin balance
 * and a back button that is left to the listener.
 */
public class CustomDialog extends Dialog {
    /**
     * Fixed at construction, so a dialog always shows the values it was built with.
     */
    private final boolean isSuccess;
    private final String msg;
    private final String daibi;
    private ClickListenerInterface clickListener;

    public interface ClickListenerInterface {
        void doBack();
    }

    public CustomDialog(Context context, boolean isSuccess, String msg, String daibi) {
        super(context, R.style.widget_dialog);
        this.isSuccess = isSuccess;
        this.msg = msg;
        this.daibi = daibi;
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_custom_dialog);
        TextView title = (TextView) findViewById(R.id.widget_title);
        title.setText(msg);
        // isSuccess picks the colour resource: widget_success when true, widget_accent when false.
        title.setTextColor(getContext().getResources().getColor(isSuccess ? R.color.widget_success : R.color.widget_accent));
        ((TextView) findViewById(R.id.widget_content)).setText(getContext().getString(R.string.widget_balance, daibi));
        // daibi is passed as the format argument of the widget_balance string. Back does not
        // dismiss the dialog itself; without a listener, the button does nothing.
        findViewById(R.id.widget_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doBack();
                }
            }
        });
    }
}
