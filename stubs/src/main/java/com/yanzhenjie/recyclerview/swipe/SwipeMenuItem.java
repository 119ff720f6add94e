// Stand-in for the recyclerview-swipe 1.0 library: one menu button, built by a(background
// drawable), a(title), b(title colour), c(text size in px), d(width) and e(height, -1 for the row's).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class SwipeMenuItem {
    final TextView view;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
    }

    public SwipeMenuItem a(int background) {
        view.setBackgroundResource(background);
        return this;
    }

    public SwipeMenuItem a(String title) {
        view.setText(title);
        return this;
    }

    public SwipeMenuItem b(int color) {
        view.setTextColor(color);
        return this;
    }

    public SwipeMenuItem c(int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public SwipeMenuItem d(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem e(int height) {
        this.height = height;
        return this;
    }
}
