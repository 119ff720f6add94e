/*
 * Shows the user's evaluations in two tabs, sent and received, using a ViewPager linked to a
 * SlidingTabLayout. Both pages are taken from EvaluateFragmentCache by index 0 and 1, and the
 * adapter serves them from mFragments. onDestroy clears both the cache and the list.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.fragments.EvaluateFragmentCache;

import java.util.ArrayList;

public class MyEvaluateActivity extends BaseActivity implements OnTabSelectListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private SlidingTabLayout intestTab;
    private ViewPager viewpager;
    /**
     * Order must match the fragment indices added in initView: title 0 goes with fragment 0 and
     * title 1 with fragment 1.
     */
    private final String[] mTitles = {
            "发出的评价", "收到的评价"};
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluate);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("我的评价");
        intestTab = (SlidingTabLayout) findViewById(R.id.intest_tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // Adding in this order gives the sent page at position 0 and the received page at position
        // 1.
        mFragments.add(EvaluateFragmentCache.getFragment(0));
        mFragments.add(EvaluateFragmentCache.getFragment(1));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        intestTab.setViewPager(viewpager, mTitles);
        intestTab.setOnTabSelectListener(this);
    }

    /**
     * Left empty because setViewPager already links tab taps to page changes.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * getCount comes from mFragments but getPageTitle indexes mTitles, so the list must not hold
     * more pages than there are titles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the super call and clears the shared cache along with this screen's own list.
        EvaluateFragmentCache.clearCache();
        mFragments.clear();
    }
}
