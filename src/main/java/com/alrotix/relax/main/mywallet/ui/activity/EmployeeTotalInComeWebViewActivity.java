/*
 * Opens a web history page for the "uid" Intent extra in a WebView with JavaScript enabled. An
 * empty or missing "type" extra loads the staff-brokerage page and any other value loads the
 * staff-daibi-history page, both under ApiUrls.BASE_URL. Cookies are synced for the chosen URL
 * before it loads. The progress bar shows until the WebChromeClient reports 100, and onDestroy
 * detaches and tears down the WebView.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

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

public class EmployeeTotalInComeWebViewActivity extends BaseActivity {

    private ImageView btnBack;
    private TextView mainTitle;
    private WebView webview;
    private String mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_total_in_come_web_view);

        initView();
    }

    private void initView() {
        String uid = getIntent().getStringExtra("uid");
        String type = getIntent().getStringExtra("type");
        // The uid is joined into the query as-is; a null extra becomes the text "null" by string
        // concatenation.
        String autoTime = ApiUrls.BASE_URL + "/ent/staff-brokerage?uid=" + uid + "#staff-brokerage";
        String daibiTime = ApiUrls.BASE_URL + "/ent/staff-daibi-history?uid=" + uid + "#staff-daibi-history";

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
        webview = (WebView) findViewById(R.id.webview);
        showProgressBar();
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only when progress reaches 100; earlier progress updates leave
                // it showing.
                if (newProgress == 100) {
                    EmployeeTotalInComeWebViewActivity.this.hideProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        if (TextUtils.isEmpty(type)) {
            // Cookies are synced before loadUrl so that the first request for the page can carry
            // them.
            synCookies(this, autoTime);
            webview.loadUrl(autoTime);
        } else {
            synCookies(this, daibiTime);
            webview.loadUrl(daibiTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // The WebView is removed from its parent before being stopped, cleared and destroyed.
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }

            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();

            // destroy runs inside a try that swallows any Throwable; the field is set to null only
            // when destroy returns normally.
            try {
                webview.destroy();
                webview = null;
            } catch (Throwable ex) {

            }
        }
    }
}
