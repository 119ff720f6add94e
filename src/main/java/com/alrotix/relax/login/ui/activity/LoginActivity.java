/*
 * Account-and-password login screen that passes the login to LoginPresenter, which is built with
 * this activity as its ViewUserLogin. The getAccount, getPassword, showToast, showProgressBar,
 * hideProgressBar and goMainActivity overrides are that view's side. The screen also offers WeChat
 * login through WxAuthManager and a link to password recovery. It is pushed onto ActivityStack in
 * onCreate and removed in onDestroy, and an IntHolder event with status 0 closes every stacked
 * activity.
 */
package com.alrotix.relax.login.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.holder.IntHolder;
import com.alrotix.relax.login.presenter.LoginPresenter;
import com.alrotix.relax.login.view.interfaces.ViewUserLogin;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.WxAuthManager;

import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class LoginActivity extends BaseActivity implements View.OnClickListener, ViewUserLogin {
    private ImageView imgClose;
    private EditText edAccount;
    private EditText ed_password;
    private TextView tvForgetpassword;
    private TextView btLogin;
    private ImageView btWeixin;
    private ProgressDialog progressDialog;
    /**
     * Captures this activity when the object is constructed; used as the Intent context in
     * goMainActivity.
     */
    private Context mContext = LoginActivity.this;
    /**
     * Built before onCreate runs, with this activity as its view. The edit texts behind getAccount
     * and getPassword exist only after initView.
     */
    private LoginPresenter userLoginPresent = new LoginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityStack.getInstance().push(LoginActivity.this);
        initView();
    }

    private void initView() {
        imgClose = (ImageView) findViewById(R.id.img_close);
        edAccount = (EditText) findViewById(R.id.ed_account);
        ed_password = (EditText) findViewById(R.id.ed_password);
        tvForgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
        btLogin = (TextView) findViewById(R.id.bt_login);
        btWeixin = (ImageView) findViewById(R.id.bt_weixin);

        imgClose.setOnClickListener(this);
        tvForgetpassword.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btWeixin.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_forgetpassword:
                Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_login:
                userLoginPresent.login();
                break;
            case R.id.bt_weixin:
                // The dialog is shown before WeChat is checked. If WeChat is unavailable, the
                // dialog is hidden again at once; otherwise it stays until an IntHolder event or
                // onDestroy hides it.
                showProgressBar();
                if(WxAuthManager.getInstance().isWxAvailable()){
                    WxAuthManager.getInstance().requestAuth();
                }else{
                    ToastUtil.showToast("请先安装微信，稍后登录");
                    hideProgressBar();
                }


                break;
        }
    }

    @Override
    public String getPassword() {
        // Both getters trim their text, so surrounding spaces are removed, and an empty field
        // yields "".
        return ed_password.getText().toString().trim();
    }

    @Override
    public String getAccount() {
        return edAccount.getText().toString().trim();
    }


    @Override
    public void showToast(String tip) {
        ToastUtil.showToast(tip);
    }

    @Override
    public void goMainActivity() {
        // Starts MainActivity without finishing this screen; closing the login screens happens on
        // the IntHolder status-0 path.
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressBar();
        ActivityStack.getInstance().removeActivity(LoginActivity.this);

    }

    @Override
    public void showProgressBar() {
        // Replaces BaseActivity's version with a login message. Each call creates a new dialog and
        // overwrites the field, so hideProgressBar dismisses only the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录，请稍后......");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        // The field is null until the first showProgressBar, so calls from onDestroy or from
        // events before any dialog was shown do nothing.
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
            // Statuses 1 and 2 only close the dialog; other values are ignored.
            case 1:
                hideProgressBar();
                break;
            case 2:
                hideProgressBar();
                break;
        }

    }
}
