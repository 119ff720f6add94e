/*
 * Abstract FragmentActivity base that hooks each screen into EventBus and the analytics and push
 * SDKs. It also offers shared helpers for toasts, trimmed EditText input, copying HTTP cookies
 * into WebView, a loading dialog and placing phone calls. Bus registration in onCreate pairs with
 * unregistration in onDestroy, and analytics resume and pause follow the activity's own. Calling
 * takes two steps: setBaseCallPhoneNum stores the number and then either dials or requests
 * CALL_PHONE, and onRequestPermissionsResult dials the stored number once the user grants it.
 */
package com.alrotix.relax.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;

import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * baseActivity
 * 未包含 title，status bar。
 */

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Holds the last dialog made by showProgressBar; it stays null until the first call.
     */
    public ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        PushAgent.getInstance(this).onAppStart();
    }

    private void initTitle() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        initTitle();
        MobclickAgent.onResume(this);
        // Sets the analytics session continuation interval to 10,000 ms, that is 10 seconds.
        MobclickAgent.setSessionContinueMillis(10000L);
        NetworkUtil.b();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(Object event) {

    }

    protected void showToast(String message) {
        ToastUtil.showToast(message);
    }

    public String getEditText(EditText editText) {
        // For example, "  abc " gives "abc", and input made only of spaces gives an empty string.
        return editText.getText().toString().trim();
    }

    public void synCookies(Context context, String url) {
        // Must run before the getInstance call at the end, which flushes the cookies to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (Cookie cookie : OkGo.a().e().a().getAllCookie()) {
            // Only name=value is copied, so sid and 42 become "sid=42"; domain, path and expiry
            // attributes are dropped.
            String cookieValue = cookie.name()+"="+cookie.value();
            cookieManager.setCookie(url, cookieValue);
        }
        CookieSyncManager.getInstance().sync();
    }

    public void showProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载，请稍后......");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void hideProgressBar() {
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * 拨打电话用的。
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 124;
    /**
     * Stored before any permission request so the dial can resume in onRequestPermissionsResult.
     */
    public String callPhoneNum;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty grantResults array, as after an interrupted request, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    baseCallPhone();
                } else {
                    ToastUtil.showToast("未授权");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void baseCallPhone() {
        if (!TextUtils.isEmpty(callPhoneNum)){
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhoneNum));
            // ACTION_CALL dials without user confirmation and needs CALL_PHONE, so the call is
            // skipped silently when that permission is not held.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            ToastUtil.showToast("对方未留联系方式");
        }
    }
    public void setBaseCallPhoneNum(String callPhoneNum) {
        this.callPhoneNum = callPhoneNum;
        // Runtime permissions start at API 23; on older versions the install-time grant lets it
        // dial at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE_ASK_CALL_PHONE);
                return;
            } else {
                baseCallPhone();
            }
        } else {
            baseCallPhone();
        }
    }


    /**
     *  webview 的桥接类
     */
    public class WebViewBridge {
        /**
         *   结束webview页面
         */
        @JavascriptInterface
        public void finishWebView(){
            BaseActivity.this.finish();
        }

    }

}
