// Stand-in for the recyclerview-swipe 1.0 library: a RecyclerView whose rows, made by a
// SwipeMenuAdapter, get the menus of the creator and report taps on them to the listener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Keeps only the menu creator and click listener, without the library's drag and swipe-delete
 * options.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    SwipeMenuCreator creator;
    OnSwipeMenuItemClickListener itemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        itemClickListener = listener;
    }
}
