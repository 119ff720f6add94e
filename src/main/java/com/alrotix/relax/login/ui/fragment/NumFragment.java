/*
 * Phone-number registration screen: the user enters a name, number, verification code and
 * password, and a RegisterPresenter, built with this fragment as its ViewUserRegister view, does
 * the work. The get-code button calls requestCode and the register button calls registerByPhone,
 * while the getters hand over trimmed field text. The presenter also owns a timer tied to the
 * get-code TextView. initview passes that view in and then resumes the timer, and onDetach cancels
 * it.
 */
package com.alrotix.relax.login.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.login.presenter.RegisterPresenter;
import com.alrotix.relax.login.ui.activity.LoginActivity;
import com.alrotix.relax.login.view.interfaces.ViewUserRegister;
import com.alrotix.relax.main.MainActivity;
import com.alrotix.relax.util.ToastUtil;

public class NumFragment extends BaseRegisterFragment implements ViewUserRegister {

    private EditText edName;
    private EditText edNum;
    private EditText edCode;
    private EditText edPassword;
    private TextView btRegister;
    private TextView tvGetcode;
    private TextView tvLogin;
    private TextView tvAgreement;
    /**
     * Created together with the fragment object, before initview, so it lives longer than any
     * single inflated view. The EditText getters throw NullPointerException if they are used
     * before initview.
     */
    private RegisterPresenter mUserRegisterPresent = new RegisterPresenter(this);
    private ProgressDialog progressDialog;

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_numregiser, null);
        edName = (EditText) view.findViewById(R.id.ed_name);
        edNum = (EditText) view.findViewById(R.id.ed_num);
        edCode = (EditText) view.findViewById(R.id.ed_code);
        edPassword = (EditText) view.findViewById(R.id.ed_password);
        tvGetcode = (TextView) view.findViewById(R.id.tv_getcode);
        btRegister = (TextView) view.findViewById(R.id.bt_register);
        tvLogin = (TextView) view.findViewById(R.id.tv_login);
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration starts only when the register button is tapped.
                mUserRegisterPresent.registerByPhone();
            }
        });
        tvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the presenter to request a code for the number currently in edNum.
                mUserRegisterPresent.requestCode();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
        addUserProtocol(view);

        // setTimerView runs before resumeTimer, so the presenter already holds the newly inflated
        // get-code TextView when the timer resumes.
        mUserRegisterPresent.setTimerView(tvGetcode);
        mUserRegisterPresent.resumeTimer();

        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public String getUserName() {
        return edName.getText().toString().trim();
    }

    @Override
    public String getUserPhoneNum() {
        // The value is trimmed, so a number entered with surrounding spaces is sent without them.
        return edNum.getText().toString().trim();
    }

    @Override
    public String getUserEmail() {
        // This form has no email field, so null is returned.
        return null;
    }

    @Override
    public String getPassword() {
        return edPassword.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return edCode.getText().toString().trim();
    }

    @Override
    public void showFailedError() {

    }

    @Override
    public void showToast(String str) {
        ToastUtil.showToast(str);
    }

    @Override
    public void goMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the presenter's timer when the fragment leaves its activity, so the timer stops
        // running after that point.
        mUserRegisterPresent.cancelTimer();
    }

    @Override
    public void showProgressBar(String text) {
        // Replaces the field on each call, so only the latest dialog can be dismissed by
        // hideProgressBar. Touching outside the dialog does not close it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        // Guards against a hide that arrives before any dialog exists.
        if (this.progressDialog != null){
            progressDialog.dismiss();
        }
    }
}
