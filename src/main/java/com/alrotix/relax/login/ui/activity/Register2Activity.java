/*
 * Second registration step, which takes the account typed on the previous screen and finishes
 * registration with an SMS code and a password. The account arrives as the "user_account" extra,
 * and a 60-second code countdown starts as soon as the views are set up. Two text watchers share a
 * pair of flags, so the finish button is enabled only while both the code and the password fields
 * are filled enough. Clicking finish chooses email or mobile registration by whether the account
 * contains "@". A reply with status 10000 marks the user logged in, starts the IM login, closes
 * every stacked activity and opens FillSimpleInfoActivity.
 */
package com.alrotix.relax.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.login.model.listener.OnEmailRegisterListener;
import com.alrotix.relax.login.model.listener.OnNumRegisterListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.SmsCodeTimer;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;

public class Register2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBlackBack;
    private TextView mainTitle;
    private EditText edCheckCode;
    private TextView tvGetCheckCode;
    private EditText edPassword;
    private TextView tvFinishReg;
    /**
     * Set only by the code field's watcher and read by both watchers, so the button state always
     * reflects both fields, whichever one changed last.
     */
    private boolean isCheckCodeFill;
    /**
     * Set only by the password field's watcher, which requires more than five characters.
     */
    private boolean isPassWordFill;
    /**
     * Used as given by the code request and by both registration calls; whether it contains "@"
     * picks the registration path.
     */
    private String user_account;
    /**
     * Bound to the get-code view; created and started in initView and stopped in onDestroy.
     */
    private SmsCodeTimer countDownTimerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // Registering here lets finishAll after a successful registration close this screen along
        // with the earlier ones; onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // After cancel, the timer's finish handler is run directly, so whatever SmsCodeTimer does
        // on finish still happens when the screen closes mid-countdown.
        if (countDownTimerUtil != null) {
            countDownTimerUtil.cancel();
            countDownTimerUtil.onFinish();
        }
    }

    private void initView() {
        user_account = getIntent().getStringExtra("user_account");

        btnBlackBack = (ImageView) findViewById(R.id.btn_black_back);
        btnBlackBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("注册");
        edCheckCode = (EditText) findViewById(R.id.ed_check_code);
        tvGetCheckCode = (TextView) findViewById(R.id.tv_get_check_code);
        edPassword = (EditText) findViewById(R.id.ed_password);
        tvFinishReg = (TextView) findViewById(R.id.tv_finish_reg);

        btnBlackBack.setOnClickListener(this);
        tvGetCheckCode.setOnClickListener(this);
        tvFinishReg.setOnClickListener(this);

        // 60 * 1000 ms in total with a 1000 ms tick gives 60 ticks; the timer starts on entry,
        // before any click on the code view.
        countDownTimerUtil = new SmsCodeTimer(tvGetCheckCode, 60 * 1000, 1000);
        countDownTimerUtil.start();

        edCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, so a single digit already sets the flag.
                isCheckCodeFill = s.length() > 0;
                // This watcher updates only its own flag and reads the other, so typing in one
                // field can still leave the button disabled.
                if (isCheckCodeFill && isPassWordFill) {
                    tvFinishReg.setEnabled(true);
                    tvFinishReg.setBackgroundResource(R.drawable.btn_black_bg);
                    // Setting a drawable background can apply that drawable's padding, so the
                    // padding is reset to zero after each background swap.
                    tvFinishReg.setPadding(0, 0, 0, 0);
                } else {
                    tvFinishReg.setEnabled(false);
                    tvFinishReg.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvFinishReg.setPadding(0, 0, 0, 0);
                }

            }
        });
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs at least 6 characters, counted before any trim: "abcde" leaves the flag
                // false and "abcdef" sets it.
                isPassWordFill = s.length() > 5;

                if (isCheckCodeFill && isPassWordFill) {
                    tvFinishReg.setEnabled(true);
                    tvFinishReg.setBackgroundResource(R.drawable.btn_black_bg);
                    tvFinishReg.setPadding(0, 0, 0, 0);

                } else {
                    tvFinishReg.setEnabled(false);
                    tvFinishReg.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvFinishReg.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_check_code:
                // The progress bar is hidden in both onSuccess and onFailed, so every reply clears
                // it.
                showProgressBar();
                // The account and "reg" are passed to the login call to request a new code for
                // registration.
                RelaxApi.getInstance().login(user_account,"reg", new OnDownLoadListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        hideProgressBar();
                        // The reply type decides the handling: a CommonResponseBean carries one
                        // status, where 10000 means the code was sent, while the two fail beans
                        // carry one error code per field.
                        if (o instanceof CommonResponseBean) {
                            CommonResponseBean temp = (CommonResponseBean) o;
                            if (temp.getStatus() == 10000) {
                                ToastUtil.showToast("动态密码已经发送，请注意查收");
                            } else {
                                ErrorCodeHandler.showErrorMessage(temp.getStatus());
                            }
                        } else if (o instanceof NumRegisterFailBean) {
                            NumRegisterFailBean temp = (NumRegisterFailBean) o;
                            int code_mobile = temp.getInfo().getMobile();
                            int code_password = temp.getInfo().getPassword();
                            ErrorCodeHandler.showErrorMessage(code_mobile);
                            ErrorCodeHandler.showErrorMessage(code_password);
                        } else {
                            // Every reply that is neither of the two types above is cast to
                            // EmailRegResponse, so this callback handles exactly these three bean
                            // types.
                            EmailRegResponse temp = (EmailRegResponse) o;
                            int code_email = temp.getInfo().getEmail();
                            int code_password = temp.getInfo().getPassword();
                            ErrorCodeHandler.showErrorMessage(code_email);
                            ErrorCodeHandler.showErrorMessage(code_password);
                        }

                    }

                    @Override
                    public void onFailed(Exception e) {
                        hideProgressBar();
                    }
                });
                break;
            case R.id.tv_finish_reg:
                if (user_account.contains("@")) {
                    // Both values are trimmed before sending, so "  abcdef " goes out as "abcdef".
                    String dmcode = edCheckCode.getText().toString().trim();
                    String password = edPassword.getText().toString().trim();

                    RelaxApi.getInstance().registerEmail("email",user_account, dmcode, password, new OnEmailRegisterListener() {
                        @Override
                        public void registerSuccess(Object o) {
                            if (o instanceof CommonResponseBean) {
                                CommonResponseBean temp = (CommonResponseBean) o;

                                int status = temp.getStatus();
                                // On success the steps run in a set order: the login flag and the
                                // "userlogin" preference are stored, the IM login is started, and
                                // only then is the stack cleared.
                                if (status == 10000) {
                                    ToastUtil.showToast("注册成功");
                                    //可以登录上  需要更改存储信息
                                    AppState.isLoggedIn = true;
                                    PreferenceUtil.putPreference("userlogin", true);
                                    ImLoginManager.getInstance().loginFromServer();

                                    //同时跳转页面
                                    ActivityStack.getInstance().finishAll();
                                    // finishAll has already finished this activity, but
                                    // startActivity still works from it; the app context is used
                                    // as the Intent's context.
                                    Intent intent = new Intent(RelaxApp.getContext(), FillSimpleInfoActivity.class);
                                    startActivity(intent);
                                } else {
                                    ErrorCodeHandler.showErrorMessage(status);
                                }
                            } else {
                                // Any reply that is not a CommonResponseBean is cast to
                                // EmailRegResponse, and both the email and the password codes are
                                // shown.
                                EmailRegResponse temp = (EmailRegResponse) o;
                                int status_email = temp.getInfo().getEmail();
                                int status_password = temp.getInfo().getPassword();
                                ErrorCodeHandler.showErrorMessage(status_email);
                                ErrorCodeHandler.showErrorMessage(status_password);
                            }
                        }

                        @Override
                        public void registerFailed(Exception e) {

                        }
                    });
                } else {
                    // Unlike the email path, the mobile path shows a progress bar, which is hidden
                    // in both of its callbacks.
                    showProgressBar();
                    String dmcode = edCheckCode.getText().toString().trim();
                    String password = edPassword.getText().toString().trim();

                    RelaxApi.getInstance().registerNumber("mobile",user_account, dmcode, password, new OnNumRegisterListener() {
                        @Override
                        public void registerSuccess(Object o) {
                            hideProgressBar();
                            if (o instanceof CommonResponseBean) {
                                CommonResponseBean temp = (CommonResponseBean) o;

                                int status = temp.getStatus();
                                // Same success sequence as the email path: the login state is
                                // stored, the IM login starts, the stacked activities are cleared,
                                // then the next screen opens.
                                if (status == 10000) {
                                    ToastUtil.showToast("注册成功");
                                    //可以登录上  需要更改存储信息
                                    AppState.isLoggedIn = true;
                                    PreferenceUtil.putPreference("userlogin", true);
                                    ImLoginManager.getInstance().loginFromServer();

                                    //同时跳转页面
                                    ActivityStack.getInstance().finishAll();
                                    Intent intent = new Intent(RelaxApp.getContext(), FillSimpleInfoActivity.class);
                                    startActivity(intent);
                                } else {
                                    ErrorCodeHandler.showErrorMessage(status);
                                }
                            } else {
                                // Any reply that is not a CommonResponseBean is cast to
                                // NumRegisterFailBean, and both the mobile and the password codes
                                // are shown.
                                NumRegisterFailBean temp = (NumRegisterFailBean) o;
                                int status_mobile = temp.getInfo().getMobile();
                                int status_password = temp.getInfo().getPassword();
                                ErrorCodeHandler.showErrorMessage(status_mobile);
                                ErrorCodeHandler.showErrorMessage(status_password);
                            }
                        }

                        @Override
                        public void registerFailed(Exception e) {
                            hideProgressBar();
                        }
                    });
                }
                break;
            case R.id.btn_black_back:
                // Finishing leads to onDestroy, which removes this screen from the stack and stops
                // the countdown.
                finish();
                break;
        }
    }
}
