/*
 * Shows a full-width sheet pinned to the bottom of the window. Each share button gets its own
 * ShareClick holding its scene constant, and cancel only dismisses.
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
 * Sheet at the bottom of the screen for choosing where to share on WeChat. The listener gets
 * WeChat's scene: 0 for a chat with a friend, 1 for Moments.
 */
public class ShareDialog extends Dialog {
    private static final int SCENE_SESSION = 0;
    private static final int SCENE_TIMELINE = 1;

    /**
     * Optional; without it, a share button only closes the sheet.
     */
    private OnClickListener listener;

    public interface OnClickListener {
        void getShareClickListener(int scene);
    }

    public ShareDialog(Context context) {
        super(context, R.style.widget_dialog);
    }

    public void setShareClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_share_dialog);
        // Adjusted after setContentView, so the sheet spans the screen width and sits at the
        // bottom.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.widget_share_session).setOnClickListener(new ShareClick(SCENE_SESSION));
        findViewById(R.id.widget_share_timeline).setOnClickListener(new ShareClick(SCENE_TIMELINE));
        findViewById(R.id.widget_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * One instance per button lets a single class serve both scenes. It reads the dialog's
     * listener at tap time, so a listener set after show still receives the tap.
     */
    private class ShareClick implements View.OnClickListener {
        private final int scene;

        ShareClick(int scene) {
            this.scene = scene;
        }

        @Override
        public void onClick(View v) {
            // The sheet is dismissed before the listener runs.
            dismiss();
            if (listener != null) {
                listener.getShareClickListener(scene);
            }
        }
    }
}
