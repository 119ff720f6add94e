/*
 * Overrides only the vertical overscroll limit passed to ScrollView's overScrollBy, leaving all
 * other scrolling to the parent.
 */
package com.alrotix.relax.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled up to 50 dp past its ends and springs back, like
 * ElasticListView.
 */
public class ElasticScrollView extends ScrollView {
    /**
     * Starts in dp and becomes pixels in the constructor: 50 times density, truncated to int. For
     * example, density 1.5 gives 75 px.
     */
    private int mMaxOverDistance = 50;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxOverDistance *= context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The horizontal limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxOverDistance, isTouchEvent);
    }
}
