/*
 * Shows a server-hosted cash history page in a WebView, with a back button and a progress spinner
 * that clears once loading completes.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.os.Bundle;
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

public class CashHistoryWebActivity extends BaseActivity {

    private ImageView btnBack;
    private TextView mainTitle;
    private WebView webview;
    /**
     * Built once from ApiUrls.baseUrl; the same string is handed to synCookies and to loadUrl.
     */
    private String url=ApiUrls.baseUrl+"/account/history?bill_type=cash#cash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_history);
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
        mainTitle.setText("历史记录");
        webview = (WebView)findViewById(R.id.webview);
        // The spinner goes up before any loading starts and comes down only when progress reports
        // 100.
        showProgressBar();
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    hideProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // Called before loadUrl, so whatever it prepares for this URL is in place for the first
        // request.
        synCookies(this,url);
        webview.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // The WebView is detached from its parent before it is stopped and destroyed. Any
            // Throwable from destroy is swallowed, and the field is nulled only when destroy
            // returns normally.
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            try {
                webview.destroy();
                webview=null;
            } catch (Throwable ex) {
            }
        }
    }
}
