/*
 * Lets a user reset their password using either a phone number or an email address as the account.
 * The get-code button starts a countdown and requests a verification code. The finish button is
 * enabled only while all three fields are non-empty, and it submits the reset in two stages:
 * resetPassword reads and stores the fields and encrypts the new password on a worker thread keyed
 * by the account, then the handler builds and sends the reset request on the main thread. The
 * handler depends on the account and code fields having been set by resetPassword before its
 * message arrives.
 */
package com.alrotix.relax.main.setting.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.callback.ApiCallback;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.CryptoUtils;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.SmsCodeTimer;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 先获取验证码，成功之后提交重置密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private EditText edNewPassword;
    private EditText edAccount;
    private EditText edCode;
    private TextView tvGetCode;
    private TextView tvFinish;
    /**
     * One flag per input field, each true while that field's text length is above zero; the finish
     * button is enabled only when all three are true.
     */
    private boolean isAccountFill;
    private boolean isCodeFill;
    private boolean isNewPassFill;
    /**
     * Filled by resetPassword and read later by the handler, so they must be set before the
     * encryption thread posts its message.
     */
    private String account;
    private String newPassword;
    private String userCode;
    /**
     * Created anew on each get-code tap and kept so onDestroy can stop it.
     */
    private SmsCodeTimer countDownTimerUtil;
    /**
     * Set in the handler to "mobile" or "email" from the message code.
     */
    private String accountType;
    /**
     * Message codes the worker threads use to tell the handler which kind of account was
     * encrypted.
     */
    protected static final int NUM = 1;
    protected static final int EMAIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("重置密码");
        edAccount = (EditText) findViewById(R.id.ed_account);
        edCode = (EditText) findViewById(R.id.ed_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        edNewPassword = (EditText) findViewById(R.id.ed_new_password);
        tvFinish = (TextView) findViewById(R.id.tv_finish);

        btnBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        // Starts disabled; only the text watchers below can enable it.
        tvFinish.setEnabled(false);
        edAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher updates only its own flag and then re-checks all three, so typing
                // in any field keeps the button state correct. Length counts spaces, so a field
                // holding only spaces still enables the button; resetPassword trims it and rejects
                // it with a toast.
                isAccountFill = editable.length() > 0;
                if (isAccountFill && isCodeFill && isNewPassFill) {
                    tvFinish.setEnabled(true);
                    tvFinish.setBackgroundResource(R.drawable.btn_black_bg);
                    // Padding is reset after the background change because setting a background
                    // resource can apply the drawable's own padding to the view.
                    tvFinish.setPadding(0, 0, 0, 0);
                } else {
                    tvFinish.setEnabled(false);
                    tvFinish.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvFinish.setPadding(0, 0, 0, 0);
                }
            }
        });
        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isCodeFill = editable.length() > 0;
                if (isAccountFill && isCodeFill && isNewPassFill) {
                    tvFinish.setEnabled(true);
                    tvFinish.setBackgroundResource(R.drawable.btn_black_bg);
                    tvFinish.setPadding(0, 0, 0, 0);
                } else {
                    tvFinish.setEnabled(false);
                    tvFinish.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvFinish.setPadding(0, 0, 0, 0);
                }
            }
        });
        edNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isNewPassFill = editable.length() > 0;
                if (isAccountFill && isCodeFill && isNewPassFill) {
                    tvFinish.setEnabled(true);
                    tvFinish.setBackgroundResource(R.drawable.btn_black_bg);
                    tvFinish.setPadding(0, 0, 0, 0);
                } else {
                    tvFinish.setEnabled(false);
                    tvFinish.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvFinish.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if get-code was tapped at least once.
        if (countDownTimerUtil != null) {
            countDownTimerUtil.cancel();
            countDownTimerUtil.onFinish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // This local is separate from the account field; the field is set only by
                // resetPassword.
                String account = edAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast("请输入账号");
                } else {
                    showProgressBar();
                    // Counts down 60000 ms, ticking every 1000 ms (60 ticks), and starts before
                    // the server has answered.
                    countDownTimerUtil = new SmsCodeTimer(tvGetCode, 60000, 1000);
                    countDownTimerUtil.start();
                    // The code request goes through RelaxApi's login call with the "reset"
                    // argument; the listener may receive one of three response types.
                    RelaxApi.getInstance().login(account,"reset",  new OnDownLoadListener<Object>() {
                        @Override
                        public void onSuccess(Object bean) {
                            hideProgressBar();
                            if (bean instanceof CommonResponseBean) {
                                CommonResponseBean bean1 = (CommonResponseBean) bean;
                                // Status 10000 is treated as success; any other status goes to
                                // ErrorCodeHandler, which shows its message.
                                if (bean1.getStatus() == 10000) {
                                    ToastUtil.showToast("验证码已经发送，请注意查收");
                                } else {
                                    ErrorCodeHandler.showErrorMessage(bean1.getStatus());
                                }
                            } else if (bean instanceof NumRegisterFailBean) {
                                NumRegisterFailBean bean1 = (NumRegisterFailBean) bean;
                                // For a failed number request, the mobile code, the password code
                                // and the overall status are each shown in turn.
                                int mobile = bean1.getInfo().getMobile();
                                int password = bean1.getInfo().getPassword();
                                ErrorCodeHandler.showErrorMessage(mobile);
                                ErrorCodeHandler.showErrorMessage(password);
                                ErrorCodeHandler.showErrorMessage(bean1.getStatus());
                            } else {
                                // Any response that is neither of the two types above is treated
                                // as an email response.
                                EmailRegResponse bean1 = (EmailRegResponse) bean;
                                int email = bean1.getInfo().getEmail();
                                int password = bean1.getInfo().getPassword();
                                ErrorCodeHandler.showErrorMessage(email);
                                ErrorCodeHandler.showErrorMessage(password);
                                ErrorCodeHandler.showErrorMessage(bean1.getStatus());
                            }
                        }

                        @Override
                        public void onFailed(Exception e) {
                            // Failure only hides the progress bar.
                            hideProgressBar();
                        }
                    });
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_finish:
                resetPassword();
                break;
        }
    }

    /**
     * Reads, trims and stores the three fields, then encrypts off the main thread; nothing is sent
     * from here directly.
     */
    private void resetPassword() {
        account = edAccount.getText().toString().trim();
        userCode = edCode.getText().toString().trim(); //验证码
        newPassword = edNewPassword.getText().toString().trim();

        if (isStrngNotEmpty(account) && isStrngNotEmpty(userCode) && isStrngNotEmpty(newPassword)) {
            showProgressBar();
            // An account containing "@" is handled as an email address; anything else is handled
            // as a mobile number.
            if (account.contains("@")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // For email accounts, the address itself is the encryption key.
                        String pwd = CryptoUtils.encrypt(newPassword, account);
                        Message message = Message.obtain();
                        message.what = EMAIL;
                        message.obj = pwd;
                        handler.sendMessage(message);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // For numbers, the key is the account with a "+86-" prefix. For example,
                        // "5551234" is encrypted with "+86-5551234", the same string the handler
                        // later posts as the account.
                        String pwd = CryptoUtils.encrypt(newPassword, "+86-" + account);
                        Message message = Message.obtain();
                        message.what = NUM;
                        message.obj = pwd;
                        handler.sendMessage(message);
                    }
                }).start();
            }
        } else {
            ToastUtil.showToast("请填写相关内容");
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views and the progress bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The encrypted password produced by one of the two worker threads.
            String obj = (String) msg.obj;
            // NUM maps to "mobile"; every other code, which here means EMAIL, maps to "email".
            accountType = msg.what == NUM ? "mobile" : "email";
            // only mobile numbers carry the country prefix
            String fullAccount = msg.what == NUM ? "+86-" + account : account;
            // The same encrypted value goes into both password and password_confirmation, so the
            // two always match.
            OkGo.post(ApiUrls.RESET_PASSWORD_URL)
                    .tag(this)
                    .params("type", accountType, new boolean[0])
                    .params("account", fullAccount, new boolean[0])
                    .params("captcha", userCode, new boolean[0])
                    .params("password", obj, new boolean[0])
                    .params("password_confirmation", obj, new boolean[0])
                    .execute(new ApiCallback<CommonResponseBean>() {

                        @Override
                        public CommonResponseBean convertSuccess(Response response) throws Exception {
                            // Parses the raw response body into a CommonResponseBean before
                            // onSuccess receives it.
                            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
                        }

                        @Override
                        public void onSuccess(CommonResponseBean commonResponseBean, Call call, Response response) {
                            hideProgressBar();
                            // On status 10000 the user is told to log in again and the screen
                            // closes; otherwise the status message is shown and the form stays
                            // open for another try.
                            if (commonResponseBean.getStatus() == 10000) {
                                ToastUtil.showToast("密码重置成功,请重新登陆");
                                finish();
                            } else {
                                ErrorCodeHandler.showErrorMessage(commonResponseBean.getStatus());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Network or parsing errors only hide the progress bar; no message is
                            // shown.
                            hideProgressBar();
                        }
                    });
        }
    };

    /**
     * True for any string that is neither null nor empty.
     */
    private boolean isStrngNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
