/*
 * Limits how far this ListView can be dragged or flung past its top and bottom ends. Each
 * constructor scales the limit to screen density once. overScrollBy passes that scaled value as
 * the vertical limit and keeps the horizontal limit the framework supplied.
 */
package com.alrotix.relax.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ElasticListView extends ListView {
    //最大回弹距离
    private int mMaxOverDistance=50;
    public ElasticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }
    public ElasticListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public ElasticListView(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context){
        float density=context.getResources().getDisplayMetrics().density;
        // The compound assignment truncates the float product back to int, e.g. density 2.75 gives
        // 137.5, stored as 137; a second call would scale it again.
        mMaxOverDistance*=density;
    }
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxOverDistance, isTouchEvent);
    }
}
