/*
 * Opens a PayPal payment page inside a WebView, using the trade number and product id passed in
 * the launching Intent. onCreate builds the page URL into the url field first, and initView then
 * sets up the back button, title and WebView and loads that URL.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.util.LogUtil;

public class PaypalActivity extends BaseActivity{
    private String url;
    private ImageView btnBack;
    private TextView mainTitle;
    private WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);
        Intent intent=getIntent();
        String trade_sn = intent.getStringExtra("trade_sn");
        //充值id开始为1实际为0开始
        int product_id=Integer.parseInt( intent.getStringExtra("product_id"))-1;

        // The item index sent to the page is the incoming id minus one, so an extra of "3" becomes
        // item_index=2. A missing or non-numeric product_id makes parseInt throw
        // NumberFormatException, and onCreate fails before any view is set up.
        url=ApiUrls.baseUrl+"/paypal?item_index="+product_id+"&trade_sn="+trade_sn;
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
        mainTitle.setText("PayPal充值");
        webview = (WebView) findViewById(R.id.webview);
        // With a plain WebViewClient set, link navigation stays inside this WebView instead of
        // being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        LogUtil.log("地址",url);
        // synCookies receives exactly the URL that is loaded next, and it runs before loadUrl so
        // its work is done before the first request.
        synCookies(PaypalActivity.this, url);
        webview.loadUrl(url);
    }
}
