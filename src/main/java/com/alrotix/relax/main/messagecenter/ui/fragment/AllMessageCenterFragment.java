/*
 * Builds a three-page message center: the IM conversation list, the evaluation center and the
 * notification list. The pages sit in a NoScrollViewPager with a SlidingTabLayout strip above it.
 * The page fragments are created in initview and kept in mFragments, and the adapter serves those
 * same instances. The tab titles come from mTitles by position.
 */
package com.alrotix.relax.main.messagecenter.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.main.widget.NoScrollViewPager;
import com.alrotix.relax.util.ImLoginManager;

import java.util.ArrayList;

public class AllMessageCenterFragment extends BaseFragmentWithoutViewPager {

    private SlidingTabLayout intestTab;
    private NoScrollViewPager viewpager;
    /**
     * Each title matches the fragment at the same index in mFragments, so the three adds in
     * initview must keep this order.
     */
    private final String[] mTitles = {"聊天", "评价", "通知"};//ViewPager展示的标题
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_all_message, null);
        intestTab = (SlidingTabLayout) view.findViewById(R.id.intest_tab);
        viewpager = (NoScrollViewPager) view.findViewById(R.id.viewpager);

        // The chat page is not created here; it is the conversation fragment supplied by the IM
        // kit held by ImLoginManager.
        mFragments.add(ImLoginManager.getInstance().getImKit().getConversationFragment());
        mFragments.add(new EvaluateCenterFragment());
        mFragments.add(new MessageFragment());

        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(mAdapter);
        // Binding the tabs after setAdapter lets the strip build one tab per page, labelled from
        // mTitles.
        intestTab.setViewPager(viewpager, mTitles);
        return view;
    }

    @Override
    public void initData() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references to the page fragments when this fragment is destroyed.
        mFragments.clear();
    }

    /**
     * Hands out the prebuilt fragments from mFragments by position. After initview, getCount is 3,
     * which matches the length of mTitles.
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

}
