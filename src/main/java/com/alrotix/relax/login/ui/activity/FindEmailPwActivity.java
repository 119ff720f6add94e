/*
 * Requests a password reset by email. resetPassword reads the trimmed address, rejects an empty
 * one with a toast, and otherwise shows a progress dialog and sends the address as account through
 * OkGo. The reply is parsed into CommonResponseBean. Status 10000 shows a toast pointing the user
 * to their mailbox, and other codes go to ErrorCodeHandler. The back button just finishes the
 * screen.
 */
package com.alrotix.relax.login.ui.activity;

import android.os.Bundle;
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
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class FindEmailPwActivity extends BaseActivity implements View.OnClickListener {


    private ImageView btnBack;
    private EditText edEmail;
    private TextView btnResetPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_email_pw);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        edEmail = (EditText) findViewById(R.id.ed_email);
        btnResetPw = (TextView) findViewById(R.id.btn_reset_pw);

        btnBack.setOnClickListener(this);
        btnResetPw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_reset_pw:
               resetPassword();
                break;
        }
    }

    /**
     *  通过email重置密码的方法
     */
    private void resetPassword() {
        // Trimming first means input of only spaces counts as empty.
        String account = edEmail.getText().toString().trim();
        // Only emptiness is checked; the text is not validated as an email address before sending.
        if (isStringNotEmpty(account)) {
            showProgressBar();
            OkGo.a(ApiUrls.resetPwUrl)
                    .a(this)
                    .a("account", account, new boolean[0])
                    .a(new ApiCallback<CommonResponseBean>() {

                        @Override
                        public CommonResponseBean convertSuccess(Response response) throws Exception {
                            CommonResponseBean bean = GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
                            LogUtil.log("重置手机密码结果" + bean.getInfo());
                            return bean;
                        }

                        @Override
                        public void onSuccess(CommonResponseBean result, Call call, Response response) {
                            hideProgressBar();
                            // 10000 is the success status, as in the profile screen; any other
                            // status is handed to ErrorCodeHandler for its message.
                            if (result.getStatus() == 10000)
                                ToastUtil.showToast("修改链接已经发送到邮箱，请登录邮箱修改密码");
                            else
                                ErrorCodeHandler.showErrorMessage(result.getStatus());
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A network or conversion error only hides the dialog; the user sees
                            // no message.
                            hideProgressBar();
                        }
                    });
        } else {
            ToastUtil.showToast("请正确填写邮箱地址");
        }
    }

    /**
     * Wraps TextUtils.isEmpty, so null and "" both count as empty.
     */
    private boolean isStringNotEmpty(String phoneNumber) {
        return !TextUtils.isEmpty(phoneNumber);
    }
}
