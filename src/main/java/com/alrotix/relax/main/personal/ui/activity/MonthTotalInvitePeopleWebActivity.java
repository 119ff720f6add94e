/*
 * Base web screen. onCreate sets the header from title(), shows the progress bar, syncs cookies
 * for url(), and then loads url() in a WebView with JavaScript enabled. Subclasses override only
 * title() and url(). Both are called inside onCreate, so an override must not rely on fields of
 * its own class that are set later. onDestroy detaches the WebView and tears it down.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.ApiUrls;

/**
 * Shows the page of the people invited this month, with the session cookies synced before loading;
 * the other web pages are this screen with their own title() and url().
 */
public class MonthTotalInvitePeopleWebActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.main_title)).setText(title());
        webview = (WebView) findViewById(R.id.webview);
        showProgressBar();
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at progress 100; a page that never reaches it leaves the
                // bar shown.
                if (newProgress == 100) {
                    hideProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // Must come before loadUrl: the first request is sent there, so cookies synced afterwards
        // would miss it.
        synCookies(this, url());
        webview.loadUrl(url());
    }

    protected String title() {
        return "本月邀请";
    }

    protected String url() {
        return ApiUrls.webBaseUrl + "/account/invite-history?range=month#invite-history";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed from its parent before destroy, and the field is nulled so that a
        // second pass skips this block.
        if (webview != null) {
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
    }
}
