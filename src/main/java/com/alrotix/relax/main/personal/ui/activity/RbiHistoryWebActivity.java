/*
 * Shows token history in a WebView, picking a personal or an enterprise history page depending on
 * whether the launching Intent carries a non-empty "ent" extra. A progress bar is shown before
 * loading and hidden once the page reports full progress. onDestroy detaches and tears down the
 * WebView.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.ApiUrls;

/**
 * 代币历史记录
 */

public class RbiHistoryWebActivity extends BaseActivity {
    private WebView webview;
    private ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbi_history);
        initView();
    }

    private void initView() {
          String url2= ApiUrls.webBaseUrl+ "/account/history?bill_type=daibi#daibi";
        String ent=getIntent().getStringExtra("ent");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("历史记录");
        webview = (WebView) findViewById(R.id.webview);
       // 没有ent参数时加载个人代币记录，否则加载企业代币记录
        showProgressBar();
        String ent_daibi_history="/ent/ent-daibi-history#ent-daibi-history";
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This is the only place the progress bar is dismissed, so it stays up until the
                // page reports 100.
                if (newProgress == 100) {
                    hideProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // Only whether ent is empty matters; its value is never put into a URL. Null or "" loads
        // the personal history, and anything else loads the enterprise page.
        if (TextUtils.isEmpty(ent)){
            // In both branches synCookies receives exactly the URL that is loaded next, before
            // loading begins.
            synCookies(RbiHistoryWebActivity.this, url2);
            webview.loadUrl(url2);
        }else {
            synCookies(RbiHistoryWebActivity.this, ApiUrls.webBaseUrl+ent_daibi_history);
            webview.loadUrl(ApiUrls.webBaseUrl+ent_daibi_history);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            ViewParent parent = webview.getParent();
            // The WebView is removed from its parent before the other teardown calls and destroy.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }

            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            // Any Throwable from destroy is swallowed, and webview is set to null only when
            // destroy returns normally.
            try {
                webview.destroy();
                webview = null;
            } catch (Throwable ex) {

            }
        }
    }
}
