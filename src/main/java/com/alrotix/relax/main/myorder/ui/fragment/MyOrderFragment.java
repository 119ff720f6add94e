/*
 * Hosts two tabbed pages, the request list and the order list, inside a pager driven by a sliding
 * tab bar. initview builds the child fragments and wires an adapter over them through the child
 * fragment manager. It then binds the tab bar to the pager with the fixed titles. A posted
 * SwitchOrderTabEvent moves the selection to the order tab.
 */
package com.alrotix.relax.main.myorder.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.myorder.event.SwitchOrderTabEvent;
import com.alrotix.relax.main.widget.NoScrollViewPager;
import com.alrotix.relax.util.LogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MyOrderFragment extends BaseFragmentWithoutViewPager implements OnTabSelectListener {

    /**
     * Titles by page index. Their order must match mFragments, because getPageTitle indexes this
     * array with the same positions that getItem uses on the list.
     */
    private final String[] mTitles = {
            "我的需求", "我的订单"
    };

    private SlidingTabLayout intestTab;
    private NoScrollViewPager viewpager;
    /**
     * Pages in tab order. The list is filled in initview and emptied in onDestroy, and getCount
     * follows its size, so it must be empty before initview adds the two pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private MyPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("MyOrderFragment", "onCreate");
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
        LogUtil.log("MyOrderFragment", "onDestroy");
        mFragments.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.log("MyOrderFragment", "onDetach");
    }

    @Override
    public View initview() {
        View view = View.inflate(RelaxApp.getContext(), R.layout.fragment_myorder, null);
        intestTab = (SlidingTabLayout) view.findViewById(R.id.intest_tab);
        viewpager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        // RequireFragment goes at index 0 and OrderFragment at index 1, matching the two titles.
        // The switch event relies on the orders page being index 1.
        mFragments.add(new RequireFragment());
        mFragments.add(new OrderFragment());
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(mAdapter);
        intestTab.setViewPager(viewpager, mTitles);
        intestTab.setOnTabSelectListener(this);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Subscribe
    public void onMessageEvent(SwitchOrderTabEvent event) {
        // Index 1 is the order list added in initview, so this selects the orders page.
        intestTab.setCurrentTab(1);
    }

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
            // Returns the instance built in initview rather than a new one. FragmentPagerAdapter
            // asks for an item only when its manager does not already hold that page.
            return mFragments.get(position);
        }
    }
}
