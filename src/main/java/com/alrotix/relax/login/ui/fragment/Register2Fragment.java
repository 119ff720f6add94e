/*
 * Collects the account for the first registration step, lets the user toggle its label and hint
 * between phone and email modes, and asks the server through RelaxApi to start registration for
 * it. The Next button stays disabled until the input holds at least one character. A tap then
 * shows a progress bar, sends the trimmed account, and hides the bar again in both callbacks. A
 * reply status of 10000 opens Register2Activity with the account under the extra "user_account";
 * other statuses and the two failure beans are turned into messages by ErrorCodeHandler.
 */
package com.alrotix.relax.login.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.login.ui.activity.Register2Activity;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

/**
 * 注册第一步：输入手机号或邮箱
 */
public class Register2Fragment extends BaseFragmentWithoutViewPager implements View.OnClickListener {
    /**
     * Its own text decides which mode a tap switches to, so the label doubles as the mode state.
     */
    private TextView tvRegisteWay;
    private EditText edUserAccount;
    private TextView tvNext;
    /**
     * Prefix shown before the input: a country code in phone mode, a label in email mode.
     */
    private TextView tvDiscribe;

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_register2, null);

        tvDiscribe = view.findViewById(R.id.tv_discribe);
        edUserAccount = view.findViewById(R.id.ed_user_account);
        tvRegisteWay = view.findViewById(R.id.tv_registe_way);
        tvNext = view.findViewById(R.id.tv_next);


        // Starts disabled because the field is empty on creation; afterTextChanged below keeps the
        // enabled state and background in step with the text.
        tvNext.setEnabled(false);
        tvRegisteWay.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        edUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any character, even a space, enables Next; the tap handler trims and checks
                // again, so whitespace-only input gets the toast instead of a request.
                if (s.length() > 0) {
                    tvNext.setEnabled(true);
                    tvNext.setBackgroundResource(R.drawable.btn_black_bg);
                    // Setting a background resource can apply the drawable's own padding, so
                    // padding is zeroed after each swap.
                    tvNext.setPadding(0, 0, 0, 0);
                } else {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvNext.setPadding(0, 0, 0, 0);
                }

            }
        });


        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registe_way:

                // Compared by exact text, so a label matching neither case leaves the screen
                // unchanged.
                String way = tvRegisteWay.getText().toString().trim();

                switch (way) {
                    case "使用手机注册":
                        tvDiscribe.setText("+86");
                        edUserAccount.setHint("输入手机号");
                        tvRegisteWay.setText("使用邮箱注册");

                        break;
                    case "使用邮箱注册":
                        tvDiscribe.setText("邮箱");
                        edUserAccount.setHint("输入邮箱地址");
                        tvRegisteWay.setText("使用手机注册");

                        break;
                }


                break;
            case R.id.tv_next:
                // Declared final so the anonymous callback can capture it and pass it to the next
                // activity.
                final String account = edUserAccount.getText().toString().trim();

                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast("请填写账号");
                    return;
                }

                showProgressBar();

                // The listener hands back one of three result types, told apart with instanceof
                // below; onFailed only hides the progress bar.
                RelaxApi.getInstance().login(account, "reg", new OnDownLoadListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        hideProgressBar();

                        if (result instanceof CommonResponseBean) {
                            CommonResponseBean commonResponsebean = (CommonResponseBean) result;
                            // Only status 10000 counts as success; any other status goes to
                            // ErrorCodeHandler as is.
                            if (commonResponsebean.getStatus() == 10000) {
                                ToastUtil.showToast("验证码已经发送，请注意查收");

                                // A fragment that was replaced or closed meanwhile opens no code step.
                                if (isAdded()) {
                                    Intent intent = new Intent(RelaxApp.getContext(), Register2Activity.class);
                                    intent.putExtra("user_account", account);
                                    startActivity(intent);
                                }


                            } else {
                                ErrorCodeHandler.showErrorMessage(commonResponsebean.getStatus());
                            }
                        } else if (result instanceof NumRegisterFailBean) {
                            // This bean carries separate codes for the mobile and password fields,
                            // and both are passed to ErrorCodeHandler in turn.
                            NumRegisterFailBean failMessage = (NumRegisterFailBean) result;

                            int mobile = failMessage.getInfo().getMobile();
                            int password = failMessage.getInfo().getPassword();

                            ErrorCodeHandler.showErrorMessage(mobile);
                            ErrorCodeHandler.showErrorMessage(password);
                        } else {
                            // Any other result is cast to EmailRegResponse, whose info holds an
                            // email code and a password code, shown in turn like the mobile case.
                            EmailRegResponse emailFailMessage = (EmailRegResponse) result;

                            int email = emailFailMessage.getInfo().getEmail();
                            int password = emailFailMessage.getInfo().getPassword();

                            ErrorCodeHandler.showErrorMessage(email);
                            ErrorCodeHandler.showErrorMessage(password);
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


}
