/*
 * Resets an account password by phone number in two steps. First, getCode asks the server to send
 * a verification code for the typed account. Then resetPassword collects the account, code and new
 * password, encrypts the password on a background thread, and passes the result through the
 * handler to the main thread, which posts the reset request. The fields num, userCode and
 * newPassword are the state shared between resetPassword and the handler, so they must be filled
 * before the worker thread starts. Both requests show the progress bar first and hide it in their
 * success or error callback.
 */
package com.alrotix.relax.login.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.callback.ApiCallback;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.util.CryptoUtils;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

@Deprecated
public class FindNumPwActivity extends BaseActivity implements View.OnClickListener {
    private EditText edNum;
    private EditText edCode;
    private EditText edNewPassword;
    private TextView btnResetPw;
    private TextView tvGetcode;
    private ImageView btnBack;

    /**
     * Set by resetPassword on the UI thread and read later by the worker thread and the handler,
     * so they hold the values from the moment the reset button was pressed.
     */
    private String num;
    private String userCode;
    private String newPassword;

    // Receives the encrypted password from the worker thread and submits the reset request
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String encrypt = (String) msg.obj;
            // The same encrypted string goes out as both password and password_confirmation, since
            // the screen has only one password field. The account and captcha come from the fields
            // captured in resetPassword.
            OkGo.post(ApiUrls.RESET_PASSWORD_URL)
                    .tag(this)
                    .params("type", "mobile")
                    .params("account", num)
                    .params("captcha", userCode)
                    .params("password", encrypt)
                    .params("password_confirmation", encrypt)
                    .execute(new ApiCallback() {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            CommonResponseBean bean = (CommonResponseBean) o;
                            handleResetResult(bean, call, response);
                        }

                        @Override
                        public Object convertSuccess(Response response) throws Exception {
                            CommonResponseBean bean = parseResponse(response);
                            return bean;
                        }

                        public CommonResponseBean parseResponse(Response response) throws Exception {
                            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
                        }

                        public void handleResetResult(CommonResponseBean bean, Call call, Response response) {
                            hideProgressBar();
                            // Status 10000 is the only value treated as success; any other status
                            // is handed to ErrorCodeHandler to show its message.
                            if (bean.getStatus() == 10000) {
                                ToastUtil.showToast("密码重置成功,请重新登陆");
                            } else {
                                ErrorCodeHandler.showErrorMessage(bean.getStatus());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Only hides the progress bar; no message is shown for a failed
                            // request.
                            hideProgressBar();
                        }
                    });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_num_pw);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        edNum = (EditText) findViewById(R.id.ed_num);
        edCode = (EditText) findViewById(R.id.ed_code);
        edNewPassword = (EditText) findViewById(R.id.ed_new_password);
        tvGetcode = (TextView) findViewById(R.id.tv_getcode);
        btnResetPw = (TextView) findViewById(R.id.btn_reset_pw);
        btnBack.setOnClickListener(this);
        tvGetcode.setOnClickListener(this);
        btnResetPw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_reset_pw:
                resetPassword();
                break;
        }
    }

    private void getCode() {
        String account = edNum.getText().toString().trim();
        // An account that is empty after trimming sends nothing and only shows a toast. Any
        // non-empty text is sent as typed, with no length check.
        if (!TextUtils.isEmpty(account)) {
            showProgressBar();
            OkGo.post(ApiUrls.SEND_CODE_URL).tag(this).params("account", account).params("scenario", "reset").execute(new ApiCallback() {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    CommonResponseBean bean = (CommonResponseBean) o;
                    handleCodeResult(bean, call, response);
                }

                @Override
                public Object convertSuccess(Response response) throws Exception {
                    CommonResponseBean bean = parseCodeResponse(response);
                    return bean;
                }

                public CommonResponseBean parseCodeResponse(Response response) throws Exception {
                    CommonResponseBean fromJson = GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
                    LogUtil.log("忘记密码，验证码结果" + fromJson.getInfo());
                    return fromJson;
                }

                public void handleCodeResult(CommonResponseBean bean, Call call, Response response) {
                    if (bean.getStatus() == 10000) {
                        ToastUtil.showToast("验证码发送成功，注意查收");
                    } else {
                        ErrorCodeHandler.showErrorMessage(bean.getStatus());
                    }
                    hideProgressBar();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    hideProgressBar();
                }
            });
        } else {
            ToastUtil.showToast("手机号码少于11位");
        }
    }

    private void resetPassword() {
        // The values are trimmed and stored in fields before the thread starts, because the
        // handler reads num and userCode when it builds the request.
        num = edNum.getText().toString().trim();
        userCode = edCode.getText().toString().trim();
        newPassword = edNewPassword.getText().toString().trim();
        // All three inputs must be non-empty; otherwise nothing is sent and a toast asks the user
        // to fill in the fields.
        if (isStrngNotEmpty(num) && isStrngNotEmpty(userCode) && isStrngNotEmpty(newPassword)) {
            showProgressBar();
            // CryptoUtils.encrypt runs off the main thread and takes the phone number as its
            // second argument. The progress bar stays up until the handler's callback hides it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String encrypt = CryptoUtils.encrypt(newPassword, num);
                    // The result is handed to the handler instead of making the request here, so
                    // the request and the later UI updates start on the main thread.
                    // Message.obtain takes a message from the shared pool.
                    Message message = Message.obtain();
                    message.obj = encrypt;
                    handler.sendMessage(message);
                }
            }).start();

        } else {
            ToastUtil.showToast("请填写相关内容");
        }

    }

    /**
     * False for both null and "" (per TextUtils.isEmpty); true for any string with at least one
     * character.
     */
    private boolean isStrngNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
