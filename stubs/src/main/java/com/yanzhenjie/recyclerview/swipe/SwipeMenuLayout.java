// Stand-in for the recyclerview-swipe 1.0 library: a row with its right-side menu laid out past its
// right edge; dragging the row left scrolls the menu in, and a tapped menu item is reported to the
// SwipeMenuRecyclerView's listener.
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

class SwipeMenuLayout extends LinearLayout implements Closeable {
    /**
     * Only a right-side menu is built here, unlike the library, which can also show a menu on the
     * left of the row.
     */
    private static final int RIGHT_MENU = -1;
    private final View menu;
    private final int touchSlop;
    private float downX;
    private int downScroll;
    private boolean dragging;

    SwipeMenuLayout(View content, SwipeMenu swipeMenu) {
        super(content.getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content);
        content.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        LinearLayout items = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < swipeMenu.items.size(); i++) {
            SwipeMenuItem item = swipeMenu.items.get(i);
            final int menuPosition = i;
            item.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwipeMenuRecyclerView parent = (SwipeMenuRecyclerView) getParent();
                    if (parent.itemClickListener != null) {
                        parent.itemClickListener.onItemClick(SwipeMenuLayout.this,
                                parent.getChildAdapterPosition(SwipeMenuLayout.this), menuPosition, RIGHT_MENU);
                    }
                }
            });
            items.addView(item.view, new LayoutParams(item.width, item.height));
            width += item.width;
        }
        addView(items, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        menu = items;
    }

    @Override
    public void smoothCloseMenu() {
        ObjectAnimator.ofInt(this, "scrollX", 0).start();
    }

    private boolean track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downScroll = getScrollX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging && track(event)) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!dragging) {
            super.onTouchEvent(event);
            return true;
        }
        int menuWidth = menu.getWidth();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollTo(Math.max(0, Math.min(menuWidth, (int) (downScroll + downX - event.getX()))), 0);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            ObjectAnimator.ofInt(this, "scrollX", getScrollX() * 2 > menuWidth ? menuWidth : 0).start();
        }
        return true;
    }
}
