/*
 * Shows the user's masked phone number and email and routes taps to the bind, change or
 * password-reset screens. User info is fetched again on every onResume, so returning from one of
 * those screens shows the updated values. The label text also decides the route: a label holding
 * the placeholder used for an empty value opens the bind screen, and any other text opens the
 * change screen with that text passed along. The activity stays registered with ActivityStack for
 * as long as it exists.
 */
package com.alrotix.relax.main.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.RelaxApi;

public class SafeCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private RelativeLayout reUserphone;
    private TextView tvUserphone;
    private RelativeLayout reEmail;
    private TextView tvEmail;
    private RelativeLayout reChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        // Pushed here and removed in onDestroy, so the stack holds this activity only for its
        // lifetime.
        ActivityStack.getInstance().push(this);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("安全中心");
        reUserphone = (RelativeLayout) findViewById(R.id.re_userphone);
        tvUserphone = (TextView) findViewById(R.id.tv_userphone);
        reEmail = (RelativeLayout) findViewById(R.id.re_email);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        reChangePassword = (RelativeLayout) findViewById(R.id.re_change_password);

        btnBack.setOnClickListener(this);
        reUserphone.setOnClickListener(this);
        reEmail.setOnClickListener(this);
        reChangePassword.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the labels each time the screen returns
        // to the foreground.
        initData();
    }

    private void initData() {
        showProgressBar();
        RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean bean) {
                hideProgressBar();
                // With no data object, the labels keep their previous text and only the progress
                // bar is hidden.
                if (bean.getData() != null) {
                    String email = bean.getData().getHidden_email();
                    String hidden_mobile = bean.getData().getHidden_mobile();
                    // An empty or null value shows the unbound placeholder, which onClick later
                    // compares against.
                    if (TextUtils.isEmpty(email)) {
                        tvEmail.setText("未绑定");
                    } else {
                        tvEmail.setText(email);
                    }
                    if (TextUtils.isEmpty(hidden_mobile)) {
                        tvUserphone.setText("未绑定");
                    } else {
                        tvUserphone.setText(hidden_mobile);
                    }
                }
            }

            @Override
            public void downDataFailed(Exception e) {
                // On failure the labels are left unchanged.
                hideProgressBar();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.re_userphone:
                // Compares the trimmed label with the placeholder set in initData. On a match the
                // bind screen opens; otherwise the masked number is passed as the "userphone"
                // extra to the change screen.
                if (tvUserphone.getText().toString().trim().equals("未绑定")) {
                    intent = new Intent(this, BindNumActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ChangePhoneActivity.class);
                    intent.putExtra("userphone", tvUserphone.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.re_email:
                // The same rule applies to email, with the masked address passed as "userEmail".
                if (tvEmail.getText().toString().trim().equals("未绑定")) {
                    intent = new Intent(this, BindUserEmailActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ChangeEmailActivity.class);
                    intent.putExtra("userEmail", tvEmail.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.re_change_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
        }
    }
}
