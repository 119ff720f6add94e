/*
 * Shows the guide as a ViewPager whose pages are plain centered TextViews, one per entry of PAGES,
 * above a start button that opens MainActivity and closes the guide. The adapter makes and drops
 * page views as the pager asks for them, and no state is kept besides the captions.
 */
package com.alrotix.relax.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.MainActivity;

/**
 * First-launch guide: a few pages to swipe through, then on to the main screen.
 */
public class GuideActivity extends BaseActivity {

    /**
     * One page per caption, in this order; getCount and instantiateItem both read this array, so
     * adding a caption adds a page.
     */
    private static final String[] PAGES = {"发布需求，帮手上门", "成为大神，抢单赚钱", "安全支付，服务有评价"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                // The size is in sp, the unit setTextSize(float) uses.
                page.setTextSize(22);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the view itself, so it is removed from the pager directly.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing the guide keeps Back on the main screen from returning to it.
                finish();
            }
        });
    }
}
