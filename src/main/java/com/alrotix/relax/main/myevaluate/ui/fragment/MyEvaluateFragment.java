/*
 * Shows two evaluation lists as swipeable pages under a sliding tab bar. initview fills mFragments
 * with the cached fragments for indices 0 and 1 and wraps them in a pager adapter. It then binds
 * the tabs to the pager with mTitles. The adapter reads mFragments and mTitles by the same
 * position, so the two must stay in the same order.
 */
package com.alrotix.relax.main.myevaluate.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.main.fragments.EvaluateFragmentCache;
import com.alrotix.relax.util.LogUtil;

import java.util.ArrayList;

/**
 * 说明：我的评价界面，包含发出的评价和收到的评价两页
 */
@Deprecated
public class MyEvaluateFragment extends BaseFragmentWithoutViewPager implements OnTabSelectListener {
    private SlidingTabLayout intestTab;
    private ViewPager viewpager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles match pages by index: position 0 labels the fragment from cache index 0, and position
     * 1 labels the one from index 1.
     */
    private final String[] mTitles = {"发出的评价", "收到的评价"};
    private MyPagerAdapter mAdapter;


    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_myevaluate,null);
        intestTab= (SlidingTabLayout) view.findViewById(R.id.intest_tab);
        viewpager= (ViewPager) view.findViewById(R.id.viewpager);
        mFragments.add(EvaluateFragmentCache.getFragment(0));
        mFragments.add(EvaluateFragmentCache.getFragment(1));
        // The child fragment manager is used because the pages live inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(mAdapter);
        // The adapter is attached first, so the tab layout can see the pages it labels.
        intestTab.setViewPager(viewpager,mTitles);
        intestTab.setOnTabSelectListener(this);

        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("ToBeHelperFragment","onDestroy");
        // Clearing drops this fragment's references to the cached pages; after this, getCount
        // returns 0.
        mFragments.clear();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves the fixed pages from mFragments. FragmentPagerAdapter keeps each page it creates in
     * the fragment manager, and getItem returns the cached instances rather than new ones.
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
            // Indexes mTitles directly, so a third page would throw
            // ArrayIndexOutOfBoundsException.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
