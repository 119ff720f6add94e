/*
 * Login screen with two modes in one layout, plus a WeChat authorization button. Quick mode logs
 * in with an account and a captcha; normal mode uses an account and a password. Quick mode calls
 * RelaxApi directly: sendCaptcha for the code, then verifyCaptcha to log in. Normal mode goes
 * through LoginPresenter using the ViewUserLogin getters, and WeChat goes through WxAuthManager.
 * Four fill flags, set by text watchers, decide whether each login button is enabled. One
 * ProgressDialog field is shown before a request and hidden by the callbacks or by IntHolder
 * events in onMessageEvent, where status 0 also finishes every activity in ActivityStack.
 */
package com.alrotix.relax.login.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.login.holder.IntHolder;
import com.alrotix.relax.login.holder.StringHolder;
import com.alrotix.relax.login.presenter.LoginPresenter;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.login.view.interfaces.ViewUserLogin;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.setting.ui.activity.ResetPasswordActivity;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.SmsCodeTimer;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.WxAuthManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 快速登陆与普通登陆界面
 */

public class QuickAndNorLoginFragment extends BaseFragmentWithoutViewPager implements View.OnClickListener, ViewUserLogin {

    private ProgressDialog progressDialog;
    private LinearLayout linQuick;
    private LinearLayout linNormal;
    private TextView quickOrNorLogin;
    private TextView quickGetCode, quickLogin, norForgotPassword, norLogin;
    private EditText quickAccount, quickPassword, norAccount, norPassword;
    private TextView tvWeixinLogin;
    /**
     * Built with this fragment as its view; only the nor_login click calls into it.
     */
    private LoginPresenter userLoginPresent = new LoginPresenter(this);
    /**
     * Each flag records whether its field is non-empty. A mode's login button is enabled only when
     * both of that mode's flags are true.
     */
    private boolean isQuickAccountFill;
    private boolean isQuickPasswordFill;
    private boolean isNorAccountFill;
    private boolean isNorPasswordFill;

    /**
     * Set only when a captcha is requested, so it stays null if the get-code button is never
     * tapped; onDestroy checks for that case.
     */
    private SmsCodeTimer countDownTimerUtil;

    @Override
    public View initview() {

        // Posts a StringHolder event every time the view is built, the same event type that the
        // mode toggle posts.
        EventBus.getDefault().post(new StringHolder(""));

        View view = View.inflate(mContext, R.layout.fragment_quick_and_nor_login, null);
        linQuick = (LinearLayout) view.findViewById(R.id.lin_quick);
        quickAccount = (EditText) view.findViewById(R.id.quick_account);
        quickPassword = (EditText) view.findViewById(R.id.quick_password);
        quickGetCode = (TextView) view.findViewById(R.id.quick_get_code);
        quickLogin = (TextView) view.findViewById(R.id.quick_login);
        // Both login buttons start disabled, because the watchers enable a button only after both
        // fields of its mode hold text.
        quickLogin.setEnabled(false);
        linNormal = (LinearLayout) view.findViewById(R.id.lin_normal);
        norAccount = (EditText) view.findViewById(R.id.nor_account);
        norPassword = (EditText) view.findViewById(R.id.nor_password);
        norForgotPassword = (TextView) view.findViewById(R.id.nor_forgot_password);
        norLogin = (TextView) view.findViewById(R.id.nor_login);
        norLogin.setEnabled(false);
        quickOrNorLogin = (TextView) view.findViewById(R.id.quick_or_nor_login);
        tvWeixinLogin = (TextView) view.findViewById(R.id.tv_weixin_login);
        quickOrNorLogin.setOnClickListener(this);
        quickGetCode.setOnClickListener(this);
        quickLogin.setOnClickListener(this);
        norForgotPassword.setOnClickListener(this);
        norLogin.setOnClickListener(this);
        tvWeixinLogin.setOnClickListener(this);
        quickAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing one character here while the code field is empty gives true &&
                // false, so the button stays disabled with the gray background.
                isQuickAccountFill = editable.length() > 0;
                if (isQuickAccountFill && isQuickPasswordFill) {
                    quickLogin.setEnabled(true);
                    quickLogin.setBackgroundResource(R.drawable.btn_black_bg);
                    // setBackgroundResource can apply the drawable's own padding, so the padding
                    // is reset to zero after each background change.
                    quickLogin.setPadding(0, 0, 0, 0);
                } else {
                    quickLogin.setEnabled(false);
                    quickLogin.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    quickLogin.setPadding(0, 0, 0, 0);
                }
            }
        });
        quickPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the account watcher; this field's flag is updated before the pair
                // is checked.
                isQuickPasswordFill = editable.length() > 0;
                if (isQuickAccountFill && isQuickPasswordFill) {
                    quickLogin.setEnabled(true);
                    quickLogin.setBackgroundResource(R.drawable.btn_black_bg);
                    quickLogin.setPadding(0, 0, 0, 0);
                } else {
                    quickLogin.setEnabled(false);
                    quickLogin.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    quickLogin.setPadding(0, 0, 0, 0);
                }
            }
        });
        norAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Normal-mode counterpart of the quick-mode watchers, driving norLogin instead of
                // quickLogin.
                isNorAccountFill = editable.length() > 0;
                if (isNorAccountFill && isNorPasswordFill) {
                    norLogin.setEnabled(true);
                    norLogin.setBackgroundResource(R.drawable.btn_black_bg);
                    norLogin.setPadding(0, 0, 0, 0);
                } else {
                    norLogin.setEnabled(false);
                    norLogin.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    norLogin.setPadding(0, 0, 0, 0);
                }
            }
        });
        norPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates the password flag, then applies the same both-filled rule to norLogin.
                isNorPasswordFill = editable.length() > 0;
                if (isNorAccountFill && isNorPasswordFill) {
                    norLogin.setEnabled(true);
                    norLogin.setBackgroundResource(R.drawable.btn_black_bg);
                    norLogin.setPadding(0, 0, 0, 0);
                } else {
                    norLogin.setEnabled(false);
                    norLogin.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    norLogin.setPadding(0, 0, 0, 0);
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // One listener serves all six clickable views and chooses its action by view id.
        switch (view.getId()) {
            case R.id.quick_get_code:
                final String account = quickAccount.getText().toString().trim();
                // A blank or whitespace-only account becomes empty after trim, so it only shows a
                // toast and sends no request.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast("");
                } else {
                    // A new timer on quickGetCode starts before the request is sent, so it runs
                    // whether or not sending succeeds.
                    countDownTimerUtil = new SmsCodeTimer(quickGetCode, 60000, 1000);
                    countDownTimerUtil.start();
                    RelaxApi.getInstance().sendCaptcha(account, "", new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object json) {
                            // The listener is untyped, so the result is told apart by its class.
                            // Anything that is neither of the first two types is cast to
                            // EmailRegResponse, which throws ClassCastException for any other
                            // class.
                            if (json instanceof CommonResponseBean) {
                                CommonResponseBean responseBean = (CommonResponseBean) json;
                                // Only status 10000 takes the plain-toast path; any other status
                                // is turned into a message by ErrorCodeHandler.
                                if (responseBean.getStatus() == 10000) {
                                    ToastUtil.showToast("");
                                } else {
                                    ErrorCodeHandler.showErrorMessage(responseBean.getStatus());
                                }
                            } else if (json instanceof NumRegisterFailBean) {
                                NumRegisterFailBean registerFailBean = (NumRegisterFailBean) json;
                                // Both per-field codes from the failure body are shown, one after
                                // the other.
                                int mobile = registerFailBean.getInfo().getMobile();
                                int password = registerFailBean.getInfo().getPassword();
                                ErrorCodeHandler.showErrorMessage(mobile);
                                ErrorCodeHandler.showErrorMessage(password);
                            } else {
                                EmailRegResponse emailRegResponse = (EmailRegResponse) json;
                                int email = emailRegResponse.getInfo().getEmail();
                                int password = emailRegResponse.getInfo().getPassword();
                                ErrorCodeHandler.showErrorMessage(email);
                                ErrorCodeHandler.showErrorMessage(password);
                            }
                        }

                        @Override
                        public void onFailed(Exception e) {
                            ToastUtil.showToast("");
                        }
                    });

                }
                break;
            case R.id.quick_login:
                final String quickLoginAccount = quickAccount.getText().toString().trim();
                final String quickLoginPassword = quickPassword.getText().toString().trim();
                // The dialog is shown before the call, and both callbacks hide it, so it closes on
                // success, on an error status and on failure alike.
                showProgressBar();
                RelaxApi.getInstance().verifyCaptcha(quickLoginAccount, quickLoginPassword, new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean json) {
                        handleLoginResponse(json);
                    }

                    private void handleLoginResponse(CommonResponseBean json) {
                        hideProgressBar();
                        // Status 10000 stores a boolean preference, calls
                        // ImLoginManager.loginFromServer and finishes every activity in
                        // ActivityStack. Any other status goes to ErrorCodeHandler, and this
                        // fragment stays open.
                        if (json.getStatus() == 10000) {
                            PreferenceUtil.putPreference("", true);
                            ImLoginManager.getInstance().loginFromServer();
                            ActivityStack.getInstance().finishAll();
                        } else {
                            ErrorCodeHandler.showErrorMessage(json.getStatus());
                        }

                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A transport failure only shows a toast; the fields keep their text, so
                        // the user can retry.
                        ToastUtil.showToast("");
                        hideProgressBar();
                    }
                });
                break;
            case R.id.nor_forgot_password:
                startActivity(new Intent(mContext, ResetPasswordActivity.class));
                break;
            case R.id.nor_login:
                // Normal-mode login goes through LoginPresenter, and getAccount and getPassword
                // expose this mode's two fields.
                userLoginPresent.login();
                break;
            case R.id.quick_or_nor_login:
                // Switches panels based on the toggle's current text: one branch shows the normal
                // panel and hides the quick panel, and the other does the reverse. Each branch
                // also posts a StringHolder event.
                if (quickOrNorLogin.getText().toString().trim().equals("")) {
                    linQuick.setVisibility(View.GONE);
                    linNormal.setVisibility(View.VISIBLE);
                    quickOrNorLogin.setText("");

                    EventBus.getDefault().post(new StringHolder(""));

                } else {
                    linQuick.setVisibility(View.VISIBLE);
                    linNormal.setVisibility(View.GONE);
                    quickOrNorLogin.setText("");

                    EventBus.getDefault().post(new StringHolder(""));
                }
                break;
            case R.id.tv_weixin_login:
                // The dialog is shown before the availability check. If the check fails, it is
                // hidden at once; otherwise, within this class, only onMessageEvent hides it.
                showProgressBar();
                if (WxAuthManager.getInstance().isWxAvailable()) {//确保当前设备安装了微信方可进行授权
                    WxAuthManager.getInstance().requestAuth();
                } else {
                    ToastUtil.showToast("");
                    hideProgressBar();
                }
                break;
        }
    }

    @Override
    public String getPassword() {
        // Returns normal-mode fields only; onClick reads the quick-mode fields directly.
        return norPassword.getText().toString().trim();
    }

    @Override
    public String getAccount() {
        return norAccount.getText().toString().trim();
    }

    @Override
    public void showToast(String str) {
        ToastUtil.showToast(str);
    }

    @Override
    public void goMainActivity() {


    }

    @Override
    public void showProgressBar() {
        // Each call replaces the field, so hideProgressBar dismisses only the latest dialog.
        // Touching outside the dialog does not close it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        // Covers a hide, such as one from an IntHolder event, that arrives before any dialog was
        // shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no captcha was requested during this fragment's lifetime.
        if (countDownTimerUtil != null) {
            countDownTimerUtil.cancel();
            // onFinish is called by hand after cancel, so the timer's finish logic still runs even
            // though the timer was stopped early.
            countDownTimerUtil.onFinish();
        }
    }

    /**
     * EventBus delivers IntHolder events here only while this fragment is registered as a
     * subscriber.
     */
    @Subscribe
    public void onMessageEvent(IntHolder intHolder) {//收到登陆广播 结束进度条 finish所有activity
        // Each listed status hides the dialog, and only 0 also finishes every activity. Any other
        // status leaves the dialog as it is.
        switch (intHolder.getStatus()) {
            case 0:
                hideProgressBar();
                ActivityStack.getInstance().finishAll();
                break;
            case 1:
                hideProgressBar();
                break;
            case 2:
                hideProgressBar();
                break;
        }
    }
}
