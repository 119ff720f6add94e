/*
 * Shows the recharge-cashback page in a WebView with JavaScript on, handed out through one lazily
 * created shared instance. initview shows the inherited progress bar and installs a
 * WebChromeClient that hides it once progress reaches 100. It then calls synCookies for the URL
 * and loads the page. onDestroy detaches, stops, clears and destroys the WebView so the cached
 * fragment holds no live browser.
 */
package com.alrotix.relax.main.personal.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithViewpager;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.global.RelaxApp;

public class RechargeBackMoneyWebFragment extends BaseFragmentWithViewpager {
    private static RechargeBackMoneyWebFragment instance;
    private WebView webview;
    private String url = ApiUrls.RECHARGE_BACK_MONEY_URL;

    /**
     * Lazy and unsynchronized, so call it from the main thread. Every call returns the same
     * fragment, whose fields persist while instance is set.
     */
    public static RechargeBackMoneyWebFragment getInstance() {
        if (instance == null) {
            instance = new RechargeBackMoneyWebFragment();
        }
        return instance;
    }

    @Override
    public View initview() {
        View v = View.inflate(RelaxApp.getContext(), R.layout.fragment_recharge_backmoney, null);
        webview = v.findViewById(R.id.webview);
        showProgressBar();
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载完成后隐藏进度条
                if (newProgress == 100) {
                    // Only progress equal to 100 hides the bar. Partial values such as 80 keep it
                    // showing.
                    hideProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //启动js
        webview.getSettings().setJavaScriptEnabled(true);
        //同步cookie
        synCookies(RelaxApp.getContext(),url);
        // Comes after synCookies so that setup for this URL is finished before the first request.
        webview.loadUrl(url);
        return v;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching from the parent first matches what WebView.destroy expects. webview becomes
        // null only if destroy returns without throwing.
        if (webview != null) {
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
                webview = null;
            } catch (Throwable ex) {

            }
        }
    }
}
