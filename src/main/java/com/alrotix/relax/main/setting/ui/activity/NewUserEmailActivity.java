/*
 * Collects a new email address and its verification code, then asks the server to switch the
 * account to it. The previous screen passes in the old account, old code, sign and key as intent
 * extras. Those values go unchanged into changeAccount together with the new email and code. Two
 * text watchers keep the next button enabled only while both fields are non-empty. The screen
 * registers in ActivityStack in onCreate, so on success finishAll closes it with the rest of the
 * stack before ShowReturnSafeCenterActivity opens; onDestroy removes it again.
 */
package com.alrotix.relax.main.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.SmsCodeTimer;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;

public class NewUserEmailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView btnBack;
    private TextView mainTitle;
    private EditText edNewEmail;
    private EditText tvCode;
    private TextView tvGetCode;
    private TextView tvNext;
    /**
     * Each flag records whether its field has text. Both start false, and each watcher sets only
     * its own flag but reads both, so the button state is recomputed from whichever field changed
     * last.
     */
    private boolean isNumFill,isCodeFill;
    /**
     * The timer stays null until the first successful get-code tap, which is why onPause and
     * onDestroy check it for null.
     */
    private SmsCodeTimer countDownTimerUtil;
    //原账户
    private String account_old;
    //原验证码
    private String captcha_old;
    //签名
    private String sign;
    /**
     * The key is read from the "key" extra and passed through to changeAccount untouched, next to
     * sign.
     */
    private String key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_email);

        // Pushing onto the stack lets finishAll close this screen after a successful change; the
        // matching removal happens in onDestroy.
        ActivityStack.getInstance().push(this);
        initView();
    }
    private void initView(){
        // Missing extras come back as null, and changeAccount receives them as they are.
        account_old = getIntent().getStringExtra("account_old");
        captcha_old = getIntent().getStringExtra("captcha_old");
        sign = getIntent().getStringExtra("sign");
        key = getIntent().getStringExtra("key");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView)findViewById(R.id.main_title);
        mainTitle.setText("填写新邮箱号");

        edNewEmail = (EditText)findViewById(R.id.ed_new_email);
        tvCode = (EditText)findViewById(R.id.tv_code);
        tvGetCode = (TextView)findViewById(R.id.tv_get_code);
        tvNext = (TextView)findViewById(R.id.tv_next);

        btnBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        edNewEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is taken from the untrimmed text, so a field holding only spaces
                // counts as filled here, while onClick trims it to an empty string.
                isNumFill = editable.length()>0;
                if (isNumFill&&isCodeFill){
                    tvNext.setEnabled(true);
                    tvNext.setBackgroundResource(R.drawable.btn_black_bg);
                    // setBackgroundResource can replace the view's padding with the drawable's own
                    // padding, so the padding is set back to zero after every background swap.
                    tvNext.setPadding(0,0,0,0);

                }else {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvNext.setPadding(0,0,0,0);
                }
            }
        });
        tvCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This mirrors the email watcher: the button turns on only when this field and the
                // email field both have text.
                isCodeFill = editable.length()>0;
                if (isNumFill&&isCodeFill){
                    tvNext.setEnabled(true);
                    tvNext.setBackgroundResource(R.drawable.btn_black_bg);
                    tvNext.setPadding(0,0,0,0);

                }else {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvNext.setPadding(0,0,0,0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code:
                // An empty trimmed address shows a prompt and returns before the countdown starts
                // or any request is sent.
                String emailStr = edNewEmail.getText().toString().trim();
                if (TextUtils.isEmpty(emailStr)) {
                    ToastUtil.showToast("请填写手机号");
                    return;
                }
                // The timer runs 60 * 1000 = 60000 ms with a 1000 ms tick, which gives 60 ticks,
                // and it drives tvGetCode's display. Each tap builds a new timer in this field.
                countDownTimerUtil=new SmsCodeTimer(tvGetCode,60*1000,1000);//用于倒数
                countDownTimerUtil.start();

                // The code request starts right after the countdown. A response is handled only
                // when it is a CommonResponseBean: status 10000 shows the sent toast, any other
                // status goes to ErrorCodeHandler, and other result types are ignored.
                RelaxApi.getInstance().loginWithAction(emailStr, "identify", "bound", new OnDownLoadListener<Object>() {

                    @Override
                    public void onSuccess(Object result) {
                        hideProgressBar();
                        if (result instanceof CommonResponseBean) {
                            CommonResponseBean bean = (CommonResponseBean) result;
                            if (bean.getStatus() == 10000) {
                                ToastUtil.showToast( "验证码已发送，注意查收");
                            } else {
                                ErrorCodeHandler.showErrorMessage(bean.getStatus());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        hideProgressBar();
                    }
                });
                break;
            case R.id.tv_next:
                // Both values are trimmed before they are sent, so leading and trailing spaces
                // never reach the server.
                String codeStr = tvCode.getText().toString().trim();
                String emailNumStr = edNewEmail.getText().toString().trim();
                // The progress bar shown here is hidden in both onSuccess and onFailed.
                showProgressBar();
                // The arguments go in this order: "2", new code, old code, old account, new email,
                // sign, key.
                RelaxApi.getInstance().changeAccount("2", codeStr,captcha_old,account_old,emailNumStr,sign, key, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((CommonResponseBean) result);
                    }

                    public void handleResponse(CommonResponseBean result) {
                        hideProgressBar();
                        if (result.getStatus() == 10000) {
                            // finishAll runs before the new screen starts, and the intent is built
                            // from the application context, so it does not depend on this activity
                            // staying alive.
                            ActivityStack.getInstance().finishAll();
                            Intent mIntent = new Intent(RelaxApp.getContext(),ShowReturnSafeCenterActivity.class);
                            startActivity(mIntent);
                        } else {
                            // When the status is not 10000, the user stays on this screen with the
                            // error message and can correct the input and tap next again.
                            ErrorCodeHandler.showErrorMessage(result.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A failed request only hides the progress bar and shows no message.
                        hideProgressBar();
                    }
                });
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // cancel stops the countdown, and then onFinish is called directly so the timer's
        // finishing step runs whenever the screen pauses.
        if (countDownTimerUtil!=null){
            countDownTimerUtil.cancel();
            countDownTimerUtil.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Taking the activity out of ActivityStack keeps a later finishAll from reaching a
        // destroyed activity.
        ActivityStack.getInstance().removeActivity(this);
        if (countDownTimerUtil!=null){
            countDownTimerUtil.cancel();
            countDownTimerUtil.onFinish();
        }
    }
}
