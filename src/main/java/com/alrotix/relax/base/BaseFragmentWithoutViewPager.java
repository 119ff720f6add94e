/*
 * Abstract support Fragment base that registers with EventBus and analytics and builds its UI
 * through two subclass hooks. initview runs in onCreateView and its result is kept in view.
 * initData runs in onActivityCreated, after the view exists and the host activity is attached.
 * setMenuVisibility also shows or hides the whole root view. The cookie and loading-dialog helpers
 * work like those in BaseActivity but use the saved host activity.
 */
package com.alrotix.relax.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alrotix.relax.util.NetworkUtil;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 没有内嵌的viewpager的fragment的基类
 */

public abstract class BaseFragmentWithoutViewPager extends Fragment {

    public View view;
    /**
     * Host activity captured in onCreate; analytics and showProgressBar use it as their Context.
     */
    public Activity mContext;
    /**
     * 加载提示框
     */
    public ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initview();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Called before the superclass call and after onCreateView, so subclasses can already read
        // view here.
        initData();
        super.onActivityCreated(savedInstanceState);

    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        NetworkUtil.b();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public abstract void initData();

    public abstract View initview();

    @Subscribe
    public void onMessageEvent(Object event) {

    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        // getView is null before onCreateView and after the view is destroyed, and then only the
        // menu flag changes. Passing false gives GONE, which also removes the view from layout.
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
        super.setMenuVisibility(isVisibleToUser);
    }


    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (Cookie cookie : OkGo.a().e().a().getAllCookie()) {
            String cookieValue = cookie.name() + "=" + cookie.value();
            cookieManager.setCookie(url, cookieValue);
        }
        CookieSyncManager.getInstance().sync();

    }

    public void showProgressBar() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在加载，请稍后......");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
