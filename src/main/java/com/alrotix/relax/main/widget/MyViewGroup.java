/*
 * Watches touches in dispatchTouchEvent, before children see them, and always passes each event on
 * unchanged.
 */
package com.alrotix.relax.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container that reports the direction of a vertical drag over it, once per gesture, while its
 * children still get every touch.
 */
public class MyViewGroup extends FrameLayout {
    private final int touchSlop;
    private MyTouchListener listener;
    /**
     * Set on ACTION_DOWN, together with reported, which limits each gesture to a single callback.
     */
    private float downY;
    private boolean reported;

    public interface MyTouchListener {
        void pullDown();

        void pullUp();
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMyTouchListener(MyTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                reported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // For example, with a slop of 8 px, a finger that moves 10 px below where it went
                // down triggers pullDown once. Moving back up in the same gesture reports nothing
                // more.
                if (!reported && listener != null && Math.abs(dy) > touchSlop) {
                    reported = true;
                    // A positive dy means the finger moved down the screen.
                    if (dy > 0) {
                        listener.pullDown();
                    } else {
                        listener.pullUp();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
