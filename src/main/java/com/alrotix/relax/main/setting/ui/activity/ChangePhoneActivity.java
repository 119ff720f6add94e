/*
 * Handles step one of replacing the bound account. The current account comes from an intent extra
 * and is shown on screen, a code is requested for it, and the entered code is submitted as
 * account-change step "1". On status 10000 the returned sign and key, with the old account and
 * code, go as extras to the next screen. Four protected hooks (layout, title, extra name and next
 * screen) let a subclass run the same flow for email. The activity adds itself to ActivityStack in
 * onCreate and removes itself in onDestroy, where it also cancels its countdown.
 */
package com.alrotix.relax.main.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.setting.bean.ChangeFirstAccount;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.SmsCodeTimer;
import com.alrotix.relax.util.ToastUtil;

/**
 * First step of changing the bound phone number: a code is sent to the old one, which is checked
 * by step 1 of the account change. Its sign and key go on, with the old account and code, to the
 * screen for the new number.
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private String accountOld;
    private EditText edCode;
    private TextView tvGetCode;
    private SmsCodeTimer countDownTimerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        // Pushed so the new-account screen's finishAll closes this step too.
        ActivityStack.getInstance().push(this);
        // Read once in onCreate. If the extra is missing, accountOld is null and is passed as-is
        // to the display and to both requests.
        accountOld = getIntent().getStringExtra(accountExtra());
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText(title());
        ((TextView) findViewById(R.id.tv_account)).setText(accountOld);
        edCode = (EditText) findViewById(R.id.ed_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    protected int layout() {
        return R.layout.activity_change_phone;
    }

    protected String title() {
        return "更换手机号";
    }

    /**
     * Called from onCreate, so an override should return a constant rather than rely on state set
     * later.
     */
    protected String accountExtra() {
        return "userphone";
    }

    /**
     * Used only to build the Intent after a successful step, which lets a subclass choose where
     * the flow continues.
     */
    protected Class<?> nextScreen() {
        return NewUserPhoneActivity.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Unlike BindNumActivity there is no emptiness check, because the account comes
                // from the intent rather than from typing. As there, each tap replaces the stored
                // timer.
                countDownTimerUtil = new SmsCodeTimer(tvGetCode, 60 * 1000, 1000);
                countDownTimerUtil.start();
                // Only the reply's status is read: 10000 shows the code-sent toast, and any other
                // code goes to ErrorCodeHandler.
                RelaxApi.getInstance().sendAccountCaptcha(accountOld, "1", new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean bean) {
                        if (bean.getStatus() == 10000) {
                            ToastUtil.showToast("验证码已发送，注意查收");
                        } else {
                            ErrorCodeHandler.showErrorMessage(bean.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
                break;
            case R.id.tv_next:
                // Declared final because the anonymous listener below reads it to forward it as
                // captcha_old.
                final String code = getEditText(edCode);
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                showProgressBar();
                // Sends the code with the old account; the reply's sign and key are what the next
                // screen receives.
                RelaxApi.getInstance().changeAccountStep("1", code, accountOld, new OnDownLoadListener<ChangeFirstAccount>() {
                    @Override
                    public void onSuccess(ChangeFirstAccount bean) {
                        hideProgressBar();
                        // getData() is read only after a 10000 status.
                        if (bean.getStatus() == 10000) {
                            Intent intent = new Intent(ChangePhoneActivity.this, nextScreen());
                            // The next screen receives exactly these four extras under these
                            // names: account_old, captcha_old, sign and key.
                            intent.putExtra("account_old", accountOld);
                            intent.putExtra("captcha_old", code);
                            intent.putExtra("sign", bean.getData().getSign());
                            intent.putExtra("key", bean.getData().getKey());
                            // This screen is not finished here, so pressing back on the next
                            // screen returns to this step.
                            startActivity(intent);
                        } else {
                            ErrorCodeHandler.showErrorMessage(bean.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        hideProgressBar();
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the push in onCreate, so a destroyed activity is not left in ActivityStack
        // for a later finishAll.
        ActivityStack.getInstance().removeActivity(this);
        // The timer is null if no code was requested. onFinish is called right after cancel so the
        // timer's end-of-count handling runs when the screen closes early.
        if (countDownTimerUtil != null) {
            countDownTimerUtil.cancel();
            countDownTimerUtil.onFinish();
        }
    }
}
