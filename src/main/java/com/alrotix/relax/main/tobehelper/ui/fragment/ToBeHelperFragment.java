/*
 * Hosts the helper section: a three-tab pager over RobListFragment and two other child fragments,
 * shown when user info reports verify stage 4, and a prompt view with a button for stages 1 to 3.
 * On every resume it reloads user info, replays a deferred first-tab dot and fetches a job list on
 * an IO thread, showing a red point when a job from the last 30 days has no stored preference
 * under its id. The button routes on contact fields, active flag and verify stage to a
 * contact-binding event or one of two profile activities. Tab choices are posted on EventBus as
 * ValueHolder events, while RobCenterDotEvent and ShowGrabbedOrdersEvent drive the first-tab dot
 * and a switch to the second tab.
 */
package com.alrotix.relax.main.tobehelper.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.roblist.bean.AllJobsResponseBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.ui.activity.FillPerInfoActivity;
import com.alrotix.relax.main.roblist.ui.activity.ThirdUpLoadUserInfoActivity;
import com.alrotix.relax.main.tobehelper.model.BindContactEvent;
import com.alrotix.relax.main.tobehelper.model.RobCenterDotEvent;
import com.alrotix.relax.main.tobehelper.model.ShowGrabbedOrdersEvent;
import com.alrotix.relax.main.tobehelper.model.ValueHolder;
import com.alrotix.relax.main.widget.NoScrollViewPager;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.OkGo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;
import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ToBeHelperFragment extends BaseFragmentWithoutViewPager implements View.OnClickListener, OnTabSelectListener {
    private MyPagerAdapter mAdapter;
    /**
     * Titles line up by index with mFragments; MyPagerAdapter reads both with the same position,
     * so they must keep the same length and order.
     */
    private final String[] mTitles = {"抢单中心", "已抢订单", "帮手信息"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private LinearLayout llLoading;
    private ImageView iLoad, imgRedPoint;
    private SlidingTabLayout intestTab;
    private NoScrollViewPager viewpager;
    private UserInfoBean mUserInfoBean;
    private RelativeLayout rootTobeHelper;
    private TextView btTobeHelper;
    /**
     * Records a RobCenterDotEvent that came in before intestTab was assigned, so onResume can show
     * the dot later; selecting the first tab clears it.
     */
    private boolean isIntestTab_Null = false;

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_tobe_helper, null);

        imgRedPoint = (ImageView) view.findViewById(R.id.img_red_point);
        llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        iLoad = (ImageView) view.findViewById(R.id.i_load);
        intestTab = (SlidingTabLayout) view.findViewById(R.id.intest_tab);
        viewpager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        rootTobeHelper = (RelativeLayout) view.findViewById(R.id.root_tobe_helper);
        btTobeHelper = (TextView) view.findViewById(R.id.bt_tobe_helper);
        btTobeHelper.setOnClickListener(this);

        // This order sets the tab order: index 0 is the order list that reloads on a ValueHolder
        // value of 0, and index 1 is the tab ShowGrabbedOrdersEvent switches to.
        mFragments.add(new RobListFragment());
        mFragments.add(new ListFragment());
        mFragments.add(new MineFragment());

        // The child fragment manager ties the pages' lifecycles to this fragment instead of to the
        // activity.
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a changed cached user info shows up when the user comes back.
        requestUserData();
        if (isIntestTab_Null) {
            intestTab.showDot(0);
            // Message margins are set on all three tabs, matching the handling of
            // RobCenterDotEvent below.
            intestTab.setMsgMargin(0, 30f, 5f);
            intestTab.setMsgMargin(1, 30f, 5f);
            intestTab.setMsgMargin(2, 30f, 5f);
        }

        // The request runs synchronously inside the Observable, which subscribeOn moves to an IO
        // thread, and the result is handled on the main thread where views may change. Nothing is
        // emitted when offline, on a null response or empty body, or when an exception is caught,
        // so the red point keeps its current state.
        Observable.create(new ObservableOnSubscribe<AllJobsResponseBean>() {
            @Override
            public void subscribe(ObservableEmitter<AllJobsResponseBean> e) throws Exception {
                try {
                    if (NetworkUtil.isConnected()) {
                        Response execute = OkGo.a(ApiUrls.url)
                                .a(this).j();
                        if (execute != null) {
                            String json = execute.body().string();
                            if (!TextUtils.isEmpty(json)) {
                                e.onNext(GsonUtils.fromJson(json, AllJobsResponseBean.class));
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AllJobsResponseBean allJobsResponseBean = (AllJobsResponseBean) o;
                        handleAllJobsResult(allJobsResponseBean);
                    }

                    public void handleAllJobsResult(AllJobsResponseBean allJobsResponseBean) throws Exception {
                        for (AllJobsResponseBean.DataBean dataBean : allJobsResponseBean.getData()) {
                            // 为false时表示找到了未查看过的新任务，停止遍历
                            boolean flag = true;
                            // Appending "000" multiplies created_at by 1000 as text, e.g.
                            // 1600000000 becomes 1600000000000, putting it on the millisecond
                            // scale of currentTimeMillis.
                            BigInteger bigInteger = new BigInteger(dataBean.getCreated_at() + "000");

                            // The cutoff is now minus 30 days, 1000 * 60 * 60 * 24 * 30 =
                            // 2,592,000,000 ms; the long literal 1000L keeps the product from
                            // overflowing int.
                            BigInteger bigIntegerDaySubDate = BigInteger.valueOf(System.currentTimeMillis()).subtract(BigInteger.valueOf(1000L * 60 * 60 * 24 * 30));
                            // BigInteger.compareTo returns only -1, 0 or 1, so the three cases
                            // cover every result; -1 means the job was created after the cutoff.
                            switch (bigIntegerDaySubDate.compareTo(bigInteger)) {
                                case -1:// 三十天内创建的任务
                                    // A job counts as seen when a preference exists under its id;
                                    // an unseen recent job shows the red point.
                                    flag = PreferenceUtil.hasPreference(dataBean.getId());
                                    if (!flag) {
                                        imgRedPoint.setVisibility(View.VISIBLE);
                                    } else {
                                        imgRedPoint.setVisibility(View.GONE);
                                    }

                                    break;
                                case 0:
                                    imgRedPoint.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    imgRedPoint.setVisibility(View.GONE);
                                    break;
                            }
                            // Only an unseen recent job stops the loop, leaving the point visible;
                            // otherwise each later job can hide it again. With an empty list the
                            // point stays as it was.
                            if (!flag) {
                                break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void requestUserData() {
        // A non-empty cached "userinfo" string is used without a network call; the fetched bean in
        // the other branch is not written back here.
        String userInfoCache = (String) PreferenceUtil.getPreference("userinfo", "");
        if (!TextUtils.isEmpty(userInfoCache)) {
            mUserInfoBean = GsonUtils.fromJson(userInfoCache, UserInfoBean.class);
            changeViewVisiable(mUserInfoBean);
        } else {
            RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
                @Override
                public void downDataSuccess(UserInfoBean userInfoBean) {
                    // mUserInfoBean is only replaced when data is present, so onClick otherwise
                    // keeps the older value; on failure the loading view stays up.
                    if (userInfoBean.getData() != null) {
                        changeViewVisiable(userInfoBean);
                        mUserInfoBean = userInfoBean;
                    }
                }

                @Override
                public void downDataFailed(Exception e) {
                }
            });
        }
    }

    private void changeViewVisiable(UserInfoBean userInfoBean) {
        // The cast requires the i_load background to be an AnimationDrawable; the animation stops
        // and llLoading hides even when data is null.
        AnimationDrawable animationDrawable = (AnimationDrawable) iLoad.getBackground();
        animationDrawable.stop();
        llLoading.setVisibility(View.GONE);
        if (userInfoBean.getData() != null) {
            int verifyStage = userInfoBean.getData().getVerify_stage();
            // Only stage 4 shows the tabs and pager; stages 1 to 3 show the prompt view, and any
            // other stage leaves visibility as it was.
            if (verifyStage == 4) {
                rootTobeHelper.setVisibility(View.GONE);
                intestTab.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.VISIBLE);
            } else if (verifyStage == 2) {
                rootTobeHelper.setVisibility(View.VISIBLE);
                intestTab.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
            } else if (verifyStage == 3) {
                rootTobeHelper.setVisibility(View.VISIBLE);
                intestTab.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
            } else if (verifyStage == 1) {
                rootTobeHelper.setVisibility(View.VISIBLE);
                intestTab.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_tobe_helper:
                if (mUserInfoBean != null && mUserInfoBean.getData() != null) {
                    // Each flag is true when the matching hidden value is null or empty.
                    boolean isPushedEmail = TextUtils.isEmpty(mUserInfoBean.getData().getHidden_email());
                    boolean isPushedTel = TextUtils.isEmpty(mUserInfoBean.getData().getHidden_mobile());
                    // With neither value present and is_active equal to 1, only the
                    // contact-binding event is posted.
                    if (isPushedEmail && isPushedTel && mUserInfoBean.getData().getIs_active() == 1) {
                        EventBus.getDefault().post(new BindContactEvent());
                        return;
                    }
                    // Stage routing needs at least one hidden value present; with both empty and
                    // is_active not 1 the click does nothing. Stages 1 and 3 open
                    // FillPerInfoActivity with the "first" extra, stage 3 adding a rejection
                    // toast, stage 2 opens ThirdUpLoadUserInfoActivity, and stage 4 does nothing.
                    if (!isPushedEmail || !isPushedTel) {
                        int verifyStage = mUserInfoBean.getData().getVerify_stage();
                        if (verifyStage == 3 || verifyStage == 1) {
                            if (verifyStage == 3) {
                                ToastUtil.showToast("审核被驳回，请重新填写资料申请");
                            }
                            Intent intent = new Intent(mContext, FillPerInfoActivity.class);
                            //首次认证
                            intent.putExtra("first", "first");
                            startActivity(intent);

                        } else if (verifyStage == 2) {
                            startActivity(new Intent(RelaxApp.getContext(), ThirdUpLoadUserInfoActivity.class));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Pages come straight from mFragments, so getItem hands back the instances built in initview
     * instead of creating new ones.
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
        // Removing the sticky RobCenterDotEvent keeps a later subscriber from being handed the old
        // dot when it registers.
        mFragments.clear();
        RobCenterDotEvent stickyEvent = EventBus.getDefault().getStickyEvent(RobCenterDotEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Every select posts the position; RobListFragment reloads on value 0.
        EventBus.getDefault().post(new ValueHolder(position));
        if (position == 0) {
            // Opening the first tab counts as viewing it, so the dot and the pending flag are
            // cleared.
            intestTab.hideMsg(0);
            isIntestTab_Null = false;
        }
    }

    @Override
    public void onTabReselect(int position) {
        // Reselecting repeats the select handling, so tapping the current first tab also reloads
        // the list and clears the dot.
        EventBus.getDefault().post(new ValueHolder(position));
        if (position == 0) {
            intestTab.hideMsg(0);
            isIntestTab_Null = false;
        }
    }

    @Subscribe
    public void onMessageEvent(ShowGrabbedOrdersEvent showGrabbedOrdersEvent) {
        intestTab.setCurrentTab(1);
    }

    /**
     * Sticky delivery hands over the last posted RobCenterDotEvent at subscription time; if
     * intestTab is not yet assigned then, the flag defers the dot to onResume.
     */
    @Subscribe(sticky = true)
    public void onMessageEvent(RobCenterDotEvent robCenterDotEvent) {
        if (intestTab != null) {
            intestTab.showDot(0);
            intestTab.setMsgMargin(0, 30f, 5f);
            intestTab.setMsgMargin(1, 30f, 5f);
            intestTab.setMsgMargin(2, 30f, 5f);
        } else {
            isIntestTab_Null = true;
        }
    }

}
