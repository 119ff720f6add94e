/*
 * Landing screen that offers WeChat login, a register screen and the account login screen, with
 * translucent system bars on newer devices. It pushes itself onto ActivityStack and shows a dialog
 * while WeChat authorization runs. It then waits for an IntHolder event to hide the dialog or, on
 * status 0, to close every stacked activity.
 */
package com.alrotix.relax.login.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.holder.IntHolder;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.WxAuthManager;

import org.greenrobot.eventbus.Subscribe;

public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView textWeixinLogin;
    private TextView textRegister;
    private TextView textLogin;
    private ImageView btnBack;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy; while on the stack, this screen is closed by
        // finishAll when an IntHolder status-0 event arrives.
        ActivityStack.getInstance().push(LoginAndRegisterActivity.this);
        setContentView(R.layout.activity_login_and_register);
        // The translucent status and navigation flags are applied only from API 19 (KITKAT); older
        // versions keep the normal bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initView();
    }

    private void initView() {
        textWeixinLogin = (TextView) findViewById(R.id.text_weixin_login);
        textRegister = (TextView) findViewById(R.id.text_register);
        textLogin = (TextView) findViewById(R.id.text_login);
        btnBack = (ImageView) findViewById(R.id.btn_back);

        textWeixinLogin.setOnClickListener(this);
        textRegister.setOnClickListener(this);
        textLogin.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.text_register:
                Intent intent = new Intent(LoginAndRegisterActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.text_weixin_login:
                // The dialog is shown first and dropped here only when WeChat is unavailable;
                // otherwise an IntHolder event or onDestroy dismisses it.
                showProgressBar();
                if(WxAuthManager.getInstance().isWxAvailable()){
                    WxAuthManager.getInstance().requestAuth();
                }else{
                    ToastUtil.showToast("请先安装微信，稍后登录");
                    hideProgressBar();
                }
                break;
            case R.id.text_login:
                // Opens LoginActivity on top of this one; this screen stays on the stack until
                // back is pressed or finishAll runs.
                Intent intent1 = new Intent(LoginAndRegisterActivity.this, LoginActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressBar();
        ActivityStack.getInstance().removeActivity(LoginAndRegisterActivity.this);
    }

    @Override
    public void showProgressBar() {
        // Each call creates a new dialog and replaces the field, so hideProgressBar dismisses only
        // the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录微信，请稍后......");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Subscribe
    public void onMessageEvent(IntHolder event) {
        switch (event.getStatus()) {
            /**
             * 登陆成功后结算activity
             *
             */
            case 0:
                hideProgressBar();
                ActivityStack.getInstance().finishAll();
                break;
            // Status 1 also shows a toast about the cancelled authorization before hiding the
            // dialog. Status 2 only hides it, and other values do nothing.
            case 1:
                ToastUtil.showToast("取消授权");
                hideProgressBar();
                break;
            case 2:
                hideProgressBar();
                break;
        }

    }
}
