/*
 * Splash screen that, about 100 ms after creation, opens the guide screen on the first launch
 * recorded in the "config" preferences and MainActivity on later launches, finishing itself either
 * way. Without a network it only shows a toast and calls OkGo.a().k(); startup still goes on. The
 * WeChat request and response callbacks it implements are empty.
 */
package com.alrotix.relax.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.util.NetworkUtil;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class StartUpActivity extends BaseActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No return follows the toast, so the layout, window flags and delayed jump below also run
        // when offline.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast("亲，请连接网络哟╮(╯▽╰)╭");
            OkGo.a().k();
        }


        setContentView(R.layout.activity_startup);

        // KITKAT is API 19, so older devices keep opaque status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // This Handler binds to the looper of the thread running onCreate, so handleMessage runs
        // on the main thread once the 100 ms delay has passed.
        new Handler() {
            public void handleMessage(Message msg) {
                SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                // A missing key reads as true, so a fresh install or cleared preferences count as
                // a first entry.
                boolean isFirstEnter = preferences.getBoolean("firstEnter", true);
                //判断是否是第一次进入
                if (isFirstEnter == true) {
                    //跳转到引导页
                    Intent intent = new Intent(StartUpActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                    //改变firstEnter标记
                    SharedPreferences.Editor editor = preferences.edit();
                    // finish() only schedules the close, so this write still runs. commit() stores
                    // the value synchronously, so the next launch takes the else branch.
                    editor.putBoolean("firstEnter", false);
                    editor.commit();
                } else {
                    //跳转到MainActivity
                    Intent intent = new Intent(StartUpActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }
}
