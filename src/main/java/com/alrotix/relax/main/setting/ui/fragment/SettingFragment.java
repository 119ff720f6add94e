/*
 * Settings screen that opens the about, contact and safe-center pages and logs the user out.
 * initview inflates the layout and registers the fragment as the click listener for four rows.
 * onResume shows or hides the safe-center and exit rows from the saved "userlogin" flag. The exit
 * row calls RelaxApi.logout; on a success status it clears the IM session, stored preferences and
 * HTTP cookies, posts a LogoutEvent and re-runs onResume so the rows match the logged-out state.
 */
package com.alrotix.relax.main.setting.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.misc.LogoutEvent;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.setting.ui.activity.AboutUsActivity;
import com.alrotix.relax.main.setting.ui.activity.ConnectUsActivity;
import com.alrotix.relax.main.setting.ui.activity.SafeCenterActivity;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseFragmentWithoutViewPager implements View.OnClickListener {


    /**
     * View references captured in initview; onResume and onClick use them, so initview must have
     * run first.
     */
    private RelativeLayout tvAboutUs;
    private RelativeLayout tvConnnect;
    private TextView tvChangePassword;
    private RelativeLayout tvExit;
    private RelativeLayout reSafeCenter;


    @Override
    public View initview() {
        View rootview = View.inflate(mContext, R.layout.fragment_setting, null);
        tvAboutUs = (RelativeLayout) rootview.findViewById(R.id.tv_about_us);
        tvConnnect = (RelativeLayout) rootview.findViewById(R.id.tv_connnect);
        tvChangePassword = (TextView) rootview.findViewById(R.id.tv_change_password);
        tvExit = (RelativeLayout) rootview.findViewById(R.id.tv_exit);
        reSafeCenter = (RelativeLayout) rootview.findViewById(R.id.re_safe_center);
        tvAboutUs.setOnClickListener(this);
        tvConnnect.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        reSafeCenter.setOnClickListener(this);
        return rootview;
    }

    @Override
    public void initData() {
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("设置页");
        // Read on every resume rather than once, so coming back to this screen after logging in or
        // out updates the rows; false is passed as the value to use when no flag is stored.
        boolean login = (boolean) PreferenceUtil.getPreference("userlogin", false);

        if (!login) {
            reSafeCenter.setVisibility(View.GONE);
            tvExit.setVisibility(View.GONE);
        }else {
            reSafeCenter.setVisibility(View.VISIBLE);
            tvExit.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_about_us:

                //关于我们

                Intent intent2 = new Intent(mContext, AboutUsActivity.class);
                startActivity(intent2);
                break;

            case R.id.tv_connnect:

                //打开联系我们界面
                Intent intent3 = new Intent(mContext, ConnectUsActivity.class);
                startActivity(intent3);
                break;
            case R.id.re_safe_center:


                //打开安全中心界面
                Intent intent4 = new Intent(RelaxApp.getContext(), SafeCenterActivity.class);
                startActivity(intent4);


                break;
            case R.id.tv_exit:

                // The progress bar is hidden on failure and after both status branches of
                // onLogoutResult, so each path that shows it also hides it.
                showProgressBar();
                //退出
                RelaxApi.getInstance().logout(new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        onLogoutResult((CommonResponseBean) bean);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        hideProgressBar();
                    }

                    // Only status 10000 takes the logout path; any other status goes to
                    // ErrorCodeHandler and the local session is left as it was.
                    public void onLogoutResult(CommonResponseBean bean) {
                        if (bean.getStatus() == 10000) {
                            // Local teardown runs in this order: IM session, preferences (which
                            // hold the login flag), OkGo cookies, then the LogoutEvent for other
                            // listeners.
                            ImLoginManager.getInstance().logout2();
                            PreferenceUtil.clearPreferences();
                            OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
                            EventBus.getDefault().post(new LogoutEvent());
                            // Calling onResume directly re-reads the login flag after the
                            // preferences were cleared, so the safe-center and exit rows update
                            // without leaving the screen.
                            onResume();

                        } else {
                            ErrorCodeHandler.showErrorMessage(bean.getStatus());
                        }
                        hideProgressBar();
                    }
                });

                break;
        }
    }

}
