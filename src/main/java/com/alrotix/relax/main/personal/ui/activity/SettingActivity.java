/*
 * Settings screen. onCreate shows the version and wires the rows, and every onResume reads the
 * userlogin preference to decide whether the SafeCenterActivity and logout rows appear. The About
 * and Contact rows open their screens whatever the login state. Logout asks the server first. Only
 * a 10000 reply clears the local session, after which the same visibility check hides the two rows
 * without leaving the screen.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.misc.LogoutEvent;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.setting.ui.activity.AboutUsActivity;
import com.alrotix.relax.main.setting.ui.activity.ConnectUsActivity;
import com.alrotix.relax.main.setting.ui.activity.SafeCenterActivity;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings opened from the personal page: the same rows as SettingFragment, the safe-center and
 * logout rows only while "userlogin" is true, and the app version.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as fields because showLoginRows toggles them again after logout, not only in onResume.
     */
    private View reSafeCenter;
    private View tvExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.main_title)).setText("设置");
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 " + RelaxApp.getInstance().getVersion());
        reSafeCenter = findViewById(R.id.re_safe_center);
        tvExit = findViewById(R.id.tv_exit);
        btnBack.setOnClickListener(this);
        reSafeCenter.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.tv_connnect).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume rather than once, so logging in elsewhere and coming back shows
        // the rows.
        showLoginRows();
    }

    private void showLoginRows() {
        // Read with a false default, so a missing key or cleared preferences hide both rows; the
        // cast needs the stored value to be a Boolean.
        int visibility = (Boolean) PreferenceUtil.getPreference("userlogin", false) ? View.VISIBLE : View.GONE;
        reSafeCenter.setVisibility(visibility);
        tvExit.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_connnect:
                startActivity(new Intent(this, ConnectUsActivity.class));
                break;
            case R.id.re_safe_center:
                startActivity(new Intent(this, SafeCenterActivity.class));
                break;
            case R.id.tv_exit:
                showProgressBar();
                RelaxApi.getInstance().logout(new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean bean) {
                        hideProgressBar();
                        if (bean.getStatus() == 10000) {
                            // Local teardown runs only after the server accepts the logout: IM
                            // logout2, clearing preferences, removing cookies through the OkGo
                            // chain, then posting a LogoutEvent on the default EventBus for other
                            // listeners.
                            ImLoginManager.getInstance().logout2();
                            PreferenceUtil.clearPreferences();
                            OkGo.a().e().a().removeAllCookie();
                            EventBus.getDefault().post(new LogoutEvent());
                            // Must come after clearPreferences, because userlogin then reads as
                            // its false default and both rows are hidden.
                            showLoginRows();
                        } else {
                            ErrorCodeHandler.showErrorMessage(bean.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // On a network failure the local session is kept and both rows stay
                        // visible.
                        hideProgressBar();
                    }
                });
                break;
        }
    }
}
