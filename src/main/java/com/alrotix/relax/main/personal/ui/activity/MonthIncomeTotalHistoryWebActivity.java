/*
 * Shows the month's cumulative income history in a WebView loaded from
 * ApiUrls.MONTH_INCOME_HISTORY_URL with JavaScript on. A progress bar covers the page until
 * loading reports 100 percent. synCookies runs before loadUrl, and onDestroy tears the WebView
 * down.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.ApiUrls;

public class MonthIncomeTotalHistoryWebActivity extends BaseActivity {

    private TextView mainTitle;
    private ImageView btnBack;
    private WebView webview;
    private String url = ApiUrls.MONTH_INCOME_HISTORY_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_total_history_web);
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
        mainTitle.setText("本月累计收入");

        webview = (WebView) findViewById(R.id.webview);
        showProgressBar();
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100, so if a load never reaches full progress it stays
                // visible.
                if (newProgress == 100) {
                    hideProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Runs before loadUrl so whatever cookie setup it does is already in place for the first
        // request.
        synCookies(this, url);
        webview.loadUrl(url);

    }

    /**
     * The WebView is detached from its parent before it is destroyed; any Throwable from destroy
     * is swallowed, so closing the screen never fails here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.stopLoading();
            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            try {
                webview.destroy();
                webview = null;
            } catch (Throwable ex) {

            }
        }
    }
}
