/*
 * Shows in a WebView the page whose address is the data URI of the hosting activity's intent.
 * onCreate reads that URI and the "web_title" extra once, and setRetainInstance keeps the fragment
 * instance, and with it these fields, across activity recreation. onCreateView then builds the
 * WebView with JavaScript on, keeps link navigation inside it, and drives a progress bar from the
 * load progress.
 */
package com.alrotix.relax.login.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alrotix.relax.R;

/**
 * 显示Activity Intent中网址的网页fragment
 */
public class WebFragment extends Fragment {

    private WebView mWebView;
    private String mUrl;
    private String mWebTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让当前Fragment中的代码能够不随着Activity销毁而销毁
        setRetainInstance(true);
        // Requires the activity to be started with an intent that carries a data URI; its string
        // form is the address loaded later.
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        mUrl = uri.toString();
        mWebTitle = intent.getStringExtra("web_title");

    }

    @Nullable
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //将此Fragment的布局加载进来
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        //当前的progress进度条
        ProgressBar progressBar = view.findViewById(R.id.web_view_progress_bar);
        //进度条最大值为100
        progressBar.setMax(100);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        // 允许执行JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the clicked URL itself instead of handing
                // it to another app.
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden but keeps its layout space, since INVISIBLE is used
                // rather than GONE; any lower value shows it filled to that value out of the max
                // of 100.
                if (100 == newProgress) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });

        // Runs each time the view is created, so a recreated view reloads the page from the
        // retained address.
        mWebView.loadUrl(mUrl);

        return view;
    }
}
