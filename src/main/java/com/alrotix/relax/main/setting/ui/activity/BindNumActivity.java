/*
 * A screen for binding an account identifier. The user types the identifier and taps to get a
 * code, then submits the identifier and code for verification. layout() and title() are hooks, so
 * a subclass can run the same flow with another layout and title, as the email variant does. The
 * get-code tap starts a 60-second countdown on the button and sends the code request at the same
 * moment. The bind tap shows a progress bar, verifies, and closes the screen on status 10000.
 */
package com.alrotix.relax.main.setting.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.SmsCodeTimer;
import com.alrotix.relax.util.ToastUtil;

/**
 * Binds a phone number to an account that has none: a code is sent to the number, then the number
 * and code are verified.
 */
public class BindNumActivity extends BaseActivity implements View.OnClickListener {
    private EditText edAccount;
    private EditText edCode;
    private TextView tvGetCode;
    private SmsCodeTimer countDownTimerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() runs before any findViewById, so a subclass layout must contain the same ids.
        // If btn_back or tv_get_code is missing, its lookup returns null and onCreate throws on
        // the next call.
        setContentView(layout());
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText(title());
        edAccount = (EditText) findViewById(R.id.ed_account);
        edCode = (EditText) findViewById(R.id.ed_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
    }

    protected int layout() {
        return R.layout.activity_bind_num;
    }

    protected String title() {
        return "绑定手机号";
    }

    @Override
    public void onClick(View v) {
        // The account is read before the switch, so both the code request and the bind use the
        // text as it is at tap time. On back it is read but not used.
        String account = getEditText(edAccount);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Only emptiness is checked; the number or email format is not validated before
                // the code is requested.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast("请填写账号");
                    return;
                }
                // Creates a new timer on every tap. The field keeps only the latest one, and that
                // is the one onDestroy cancels. With these arguments it runs for 60 seconds and
                // ticks every second.
                countDownTimerUtil = new SmsCodeTimer(tvGetCode, 60 * 1000, 1000);
                countDownTimerUtil.start();
                // Sends the request with "identify" and "bound" as arguments. The result is typed
                // Object, so it is tested with instanceof, and a reply that is not a
                // CommonResponseBean is ignored.
                RelaxApi.getInstance().loginWithAction(account, "identify", "bound", new OnDownLoadListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result instanceof CommonResponseBean) {
                            CommonResponseBean bean = (CommonResponseBean) result;
                            // 10000 is the status these screens treat as success; any other code
                            // is passed to ErrorCodeHandler to show a message.
                            if (bean.getStatus() == 10000) {
                                ToastUtil.showToast("验证码已发送，注意查收");
                            } else {
                                ErrorCodeHandler.showErrorMessage(bean.getStatus());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
                break;
            case R.id.tv_bind:
                String code = getEditText(edCode);
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请填写相关内容");
                    return;
                }
                // The progress bar is hidden in both onSuccess and onFailed, so each reply path
                // clears it.
                showProgressBar();
                RelaxApi.getInstance().verifyAccountCaptcha(account, code, new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean bean) {
                        hideProgressBar();
                        if (bean.getStatus() == 10000) {
                            ToastUtil.showToast("绑定成功");
                            // The screen closes only on success; after an error it stays open so
                            // the user can correct the input.
                            finish();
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
        // The timer is null when no code was ever requested. After cancel stops the countdown,
        // onFinish is called directly so the timer's end-of-count handling still runs although the
        // count was cut short.
        if (countDownTimerUtil != null) {
            countDownTimerUtil.cancel();
            countDownTimerUtil.onFinish();
        }
    }
}
