/*
 * Shows three fragments in a ViewPager under a SlidingTabLayout, with tab titles taken from
 * mTitles by position. The back button finishes the activity, and the fragment list is cleared in
 * onDestroy.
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
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.main.personal.ui.fragment.GetCashHistoryWebFragment;
import com.alrotix.relax.main.personal.ui.fragment.InviteSuccessWebFragment;
import com.alrotix.relax.main.personal.ui.fragment.RechargeBackMoneyWebFragment;

import java.util.ArrayList;

public class CostDetialWebActivity extends BaseActivity implements OnTabSelectListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private SlidingTabLayout intestTab;
    /**
     * Indexed by page position alongside mFragments, so both must keep the same length and order.
     */
    private final String[] mTitles = {"提现记录", "成功邀请", "充值返佣"};
    private MyPagerAdapter mAdapter;
    private ViewPager viewpager;
    private ArrayList<BaseFragmentWithoutViewPager> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_detial_web);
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
        mainTitle.setText("收支明细");
        intestTab = (SlidingTabLayout) findViewById(R.id.intest_tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Each fragment comes from its class's getInstance and is added in the same order as the
        // titles.
        mFragments.add(GetCashHistoryWebFragment.getInstance());
        mFragments.add(InviteSuccessWebFragment.getInstance());
        mFragments.add(RechargeBackMoneyWebFragment.getInstance());
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps the other two fragments alive whichever tab is
        // showing.
        viewpager.setOffscreenPageLimit(2);
        intestTab.setViewPager(viewpager, mTitles);
        intestTab.setOnTabSelectListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the list after the activity is destroyed; the adapter's getCount reads this same
        // list.
        mFragments.clear();
    }

    /**
     * Both tab callbacks are empty, so nothing extra runs when a tab is selected or reselected.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves pages straight from mFragments, so the page count and the page at each position
     * follow that list.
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
