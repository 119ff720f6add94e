/*
 * Registers itself on the activity's content view in the constructor. On every global layout it
 * compares the visible frame with the root view's height, and it calls the listener only when the
 * open/closed state flips.
 */
package com.alrotix.relax.main.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over an activity: the keyboard is taken as open
 * when the visible part of the window is more than a quarter shorter than the window.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View contentView;
    private KeyBoardListener keyBoardListener;
    /**
     * Last reported state; it starts false, so nothing is reported until the keyboard first
     * appears.
     */
    private boolean showing;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = contentView.getRootView().getHeight();
        // For example, a 1920 px window whose visible frame ends at 1000 gives 920, which is more
        // than 480, so the keyboard counts as open.
        int keyboardHeight = windowHeight - visible.bottom;
        boolean show = keyboardHeight > windowHeight / 4;
        if (show != showing) {
            showing = show;
            if (keyBoardListener != null) {
                // The height is reported as 0 on close.
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
