/*
 * Shows a full-width sheet pinned to the bottom of the window with a report action and a cancel
 * action; the single listener is told only about report.
 */
package com.alrotix.relax.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alrotix.relax.R;

/**
 * Sheet at the bottom of the screen offering to report the user shown, or to cancel.
 */
public class BottomDialog extends Dialog {
    /**
     * Optional; when it is null, report just closes the sheet.
     */
    private ReportClickListener listener;

    public interface ReportClickListener {
        void onReporClick();
    }

    public BottomDialog(Context context) {
        super(context, R.style.widget_dialog);
    }

    public void setOnReportClickListener(ReportClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_bottom_dialog);
        // The window is adjusted after setContentView in onCreate, so the bottom gravity and full
        // width apply when the sheet is first shown.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.widget_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes before the callback, so the listener runs with the sheet already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onReporClick();
                }
            }
        });
        findViewById(R.id.widget_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
