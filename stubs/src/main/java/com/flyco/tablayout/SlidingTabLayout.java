// Stand-in for the flyco tablayout library: a row of titled tabs bound to a ViewPager. Tapping a tab
// turns the pager to it and tells the listener; turning the pager moves the selection. Each tab can
// show a red dot.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends LinearLayout {
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private final float density;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // The tl_ styling attributes are not read here; the library takes indicator, colours and
        // text sizes from them.
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * No check is made that titles match the pager's page count; the library throws when they are
     * empty or differ.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            int size = (int) (8 * density);
            tab.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean reselect = SlidingTabLayout.this.viewPager.getCurrentItem() == position;
                    setCurrentTab(position);
                    if (listener != null) {
                        if (reselect) {
                            listener.onTabReselect(position);
                        } else {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
    }

    public void showDot(int position) {
        dot(position).setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        dot(position).setVisibility(GONE);
    }

    public void setMsgMargin(int position, float leftDp, float bottomDp) {
        View dot = dot(position);
        dot.setTranslationX(leftDp * density);
        dot.setTranslationY(-bottomDp * density);
    }

    private View dot(int position) {
        return ((FrameLayout) getChildAt(position)).getChildAt(1);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) ((FrameLayout) getChildAt(i)).getChildAt(0);
            title.setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }
}
