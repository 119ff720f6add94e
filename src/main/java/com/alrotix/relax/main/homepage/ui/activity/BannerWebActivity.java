/*
 * Opens the URL passed in the web_url intent extra in a WebView under a fixed Relax title, with a
 * back button that finishes the screen. A progress bar is shown before loading and hidden once the
 * page reports full progress. Page scripts get JavaScript, DOM storage and a WebViewBridge object.
 * Cookies are synced for the URL before it loads, and onDestroy tears the WebView down.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;

/**
 * Banner点击进入WebView
 */
public class BannerWebActivity extends BaseActivity {

    private TextView mainTitle;
    private ImageView btnBack;
    private WebView bannerWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);

        initView();
    }

    private void initView() {
        String url = getIntent().getStringExtra("web_url");

        mainTitle = findViewById(R.id.main_title);
        mainTitle.setText("Relax");
        mainTitle.setVisibility(View.VISIBLE);

        btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bannerWeb = findViewById(R.id.banner_web);

        //进度条
        showProgressBar();
        // The bar is hidden only at exactly 100, so a load that never reports full progress leaves
        // it showing.
        bannerWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    hideProgressBar();
                }

                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings webSettings = bannerWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the URL to another app.
        bannerWeb.setWebViewClient(new WebViewClient());
        webSettings.setDomStorageEnabled(true);

        //WebViewJavascriptBridge，js通信桥梁
        bannerWeb.addJavascriptInterface(new WebViewBridge(), "WebViewJavascriptBridge");
        //同步cookie
        synCookies(this, url);
        //加载链接
        bannerWeb.loadUrl(url);
    }

    /**
     * The WebView is detached from its parent before destroy is called, with loading stopped,
     * JavaScript turned off and history cleared first. The field is set to null only when destroy
     * returns normally; any Throwable from destroy is swallowed, and the activity still finishes
     * tearing down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerWeb != null) {
            ViewParent parent = bannerWeb.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(bannerWeb);
            }
            bannerWeb.stopLoading();
            bannerWeb.getSettings().setJavaScriptEnabled(false);
            bannerWeb.clearHistory();
            bannerWeb.clearView();
            bannerWeb.removeAllViews();

            try {
                bannerWeb.destroy();
                bannerWeb = null;
            } catch (Throwable e) {

            }
        }
    }
}
