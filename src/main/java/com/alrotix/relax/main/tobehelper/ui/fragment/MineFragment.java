/*
 * Builds the personal page: four rows that open other screens, a switch tied to the stored service
 * availability, and a red point marking recent orders. The switch starts from the can_service
 * preference, which is true if unset. Flipping the switch sends a request and plays a loading
 * animation while it runs; only on success does it move the switch and rewrite the preference.
 * Each resume fetches the order list on an io thread and parses it with Gson. Back on the main
 * thread it shows the red point when some order from the last thirty days has an id not yet stored
 * in preferences.
 */
package com.alrotix.relax.main.tobehelper.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ch.ielse.view.SwitchView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithViewpager;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.personal.ui.activity.RechargeDaibiActivity;
import com.alrotix.relax.main.roblist.bean.AllJobsResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.HelperAuthenticationActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.AppealListActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.MyWalletActivity;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.lzy.okgo.OkGo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigInteger;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends BaseFragmentWithViewpager implements View.OnClickListener
{
    /**
     * Clickable rows wired to onClick, each opening its own activity.
     */
    private RelativeLayout helperInfo;
    private RelativeLayout myWallet;
    private RelativeLayout rRecharge;
    private RelativeLayout rAppealService;

    private SwitchView switchbutton;
    /**
     * Loading image shown while a switch request runs; its background is started and stopped as an
     * AnimationDrawable.
     */
    private ImageView iLoad;
    /**
     * Red point shown when an order from the last 30 days has an id not stored in preferences.
     */
    private ImageView redPoint;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtil.log("新版我的页面","onCreate");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtil.log("新版我的页面","onDestroy");
    }

    @Override
    public View initview()
    {
        View view = View.inflate(mContext, R.layout.fragment_mine, null);


        //个人信息
        helperInfo = (RelativeLayout) view.findViewById(R.id.helper_info);
        redPoint = (ImageView) view.findViewById(R.id.red_point);

        //我的钱包
        myWallet = (RelativeLayout) view.findViewById(R.id.my_wallet);
        //我的充值
        rRecharge = (RelativeLayout) view.findViewById(R.id.r_recharge);
        //我的申诉
        rAppealService = (RelativeLayout) view.findViewById(R.id.r_appealService);

        //加载动画
        iLoad = (ImageView) view.findViewById(R.id.i_load);

        //switch button
        switchbutton = (SwitchView) view.findViewById(R.id.switchbutton);


        /**
         * 设置点击事件
         */
        helperInfo.setOnClickListener(this);  //个人信息
        myWallet.setOnClickListener(this); //我的钱包
        rRecharge.setOnClickListener(this);//我的充值
        rAppealService.setOnClickListener(this);//我的申诉




        // Defaults to true when the preference was never written, so the switch starts open.
        boolean canService = (boolean) PreferenceUtil.getPreference("can_service", true);

        switchbutton.setOpened(canService);
        switchbutton.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView view)
            {
                // The image's background must be an AnimationDrawable, or this cast and the ones
                // in the callbacks throw ClassCastException.
                iLoad.setVisibility(View.VISIBLE);
                ((AnimationDrawable)iLoad.getBackground()).start();
                // The switch is moved only inside the success handler. A failure stops the
                // animation and leaves both the switch and the stored value as they were.
                RelaxApi.getInstance().cancelAccount(new OnDownLoadListener()
                {
                    @Override
                    public void onSuccess(Object response)
                    {
                        handleCommonResponse((CommonResponseBean) response);
                    }

                    private void handleCommonResponse(CommonResponseBean responseBean)
                    {
                        ((AnimationDrawable)iLoad.getBackground()).stop();
                        iLoad.setVisibility(View.GONE);
                        // Opens the switch and persists true, so the next inflate starts in the
                        // same state.
                        switchbutton.toggleSwitch(true);
                        PreferenceUtil.putPreference("can_service",true);
                    }

                    @Override
                    public void onFailed(Exception e)
                    {
                        ((AnimationDrawable)iLoad.getBackground()).stop();
                        iLoad.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void toggleToOff(SwitchView view)
            {
                iLoad.setVisibility(View.VISIBLE);
                ((AnimationDrawable)iLoad.getBackground()).start();
                // Mirrors toggleToOn, but calls logoutAccount and on success closes the switch and
                // stores false.
                RelaxApi.getInstance().logoutAccount(new OnDownLoadListener()
                {
                    @Override
                    public void onSuccess(Object response)
                    {
                        handleCommonResponse((CommonResponseBean) response);
                    }

                    private void handleCommonResponse(CommonResponseBean responseBean)
                    {
                        ((AnimationDrawable)iLoad.getBackground()).stop();
                        iLoad.setVisibility(View.GONE);
                        switchbutton.toggleSwitch(false);
                        PreferenceUtil.putPreference("can_service",false);
                    }

                    @Override
                    public void onFailed(Exception e)
                    {
                        ((AnimationDrawable)iLoad.getBackground()).stop();
                        iLoad.setVisibility(View.GONE);
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();

        //红点显示逻辑是订单id id
        Observable.create(new ObservableOnSubscribe<AllJobsResponseBean>()
            {
                @Override
                public void subscribe(ObservableEmitter<AllJobsResponseBean> e) throws Exception
                {
                    try {
                        // Runs the blocking request on the io scheduler. If the call or the parse
                        // throws, the trace is printed and nothing is emitted, so handleJobs never
                        // runs and the red point keeps its current visibility.
                        e.onNext(GsonUtils.fromJson(
                                OkGo.a(ApiUrls.ORDER_URL)
                                        .a(this)
                                        .j()
                                        .body().string(),
                                AllJobsResponseBean.class));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer()
                {
                    @Override
                    public void accept(Object o) throws Exception
                    {
                        handleJobs((AllJobsResponseBean) o);
                    }

                    private void handleJobs(AllJobsResponseBean responseBean) throws Exception
                    {
                        // Orders are checked in list order, and the first recent, unseen one shows
                        // the point and ends the scan. Every other path hides the point, so the
                        // point ends visible only if such an order exists. An empty list leaves it
                        // unchanged.
                        List<AllJobsResponseBean.DataBean> resp = responseBean.getData();
                        for (AllJobsResponseBean.DataBean bean : resp)
                        {
                            // created_at holds seconds, and appending three zeros turns it into
                            // milliseconds to compare with currentTimeMillis. For example,
                            // 1500000000 becomes 1500000000000. A non-numeric value makes the
                            // BigInteger constructor throw.
                            BigInteger createdTime = new BigInteger(bean.getCreated_at() + "000");
                            BigInteger now = BigInteger.valueOf(System.currentTimeMillis());
                            // 2592000000 ms is 30 days: 30 × 24 × 3600 × 1000.
                            BigInteger oneMonth = BigInteger.valueOf(2592000000L);
                            //now - oneMonth 拿到一个月前的时间
                            now = now.subtract(oneMonth);

                            //CompareTo(BigInteger)
                            //Less than:根据值，返回－1号
                            //等于:根据值返回0
                            //大于:根据值返回1
                            switch (now.compareTo(createdTime))
                            {
                                case -1:
                                    // An id already stored in preferences counts as seen: the
                                    // point is hidden, control falls through into case 0 (which
                                    // hides it again), and the loop moves to the next order.
                                    if (PreferenceUtil.hasPreference(bean.getId()))
                                    {
                                        redPoint.setVisibility(View.GONE);
                                    } else
                                    {
                                        redPoint.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                case 0:
                                    // An order created exactly at the cutoff or before it hides
                                    // the point and lets the scan continue.
                                    redPoint.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    redPoint.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v)
    {
        // Each row starts its own screen. helper_info and my_wallet start through mContext, while
        // the other two start through the fragment's startActivity.
        switch (v.getId())
        {

            case R.id.helper_info:
                Intent intent = new Intent(mContext, HelperAuthenticationActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.my_wallet: //我的钱包
                Intent myWalletIntent = new Intent(mContext, MyWalletActivity.class);
                mContext.startActivity(myWalletIntent);
                break;

            case R.id.r_recharge:
                startActivity(new Intent(mContext, RechargeDaibiActivity.class));
                break;

            case R.id.r_appealService:

                startActivity(new Intent(mContext, AppealListActivity.class));
                break;

            default:
                break;
        }
    }

}
