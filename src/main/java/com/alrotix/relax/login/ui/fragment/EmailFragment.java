/*
 * Collects a user name, email and password for registration and passes the work to a
 * RegisterPresenter that is built with this fragment as its ViewUserRegister view. The register
 * button calls registerByEmail, and the login link opens LoginActivity. Through the
 * ViewUserRegister methods, the fragment hands over trimmed field text and handles toasts, a
 * progress dialog and navigation to MainActivity. The agreement link comes from the base class's
 * addUserProtocol.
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

@Deprecated
public class EmailFragment extends BaseRegisterFragment implements ViewUserRegister {

    private EditText edNameE;
    private EditText edEmail;
    private EditText edPasswordE;
    private TextView btRegister;
    private TextView tvLogin;
    private TextView tvAgreement;
    /**
     * Built when the fragment object is constructed, before initview runs. If the presenter called
     * the EditText getters before the view exists, they would throw NullPointerException.
     */
    private RegisterPresenter mUserRegisterPresent = new RegisterPresenter(this);
    private ProgressDialog progressDialog;

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_emailregister, null);
        edNameE = (EditText) view.findViewById(R.id.ed_name_e);
        edEmail = (EditText) view.findViewById(R.id.ed_email);
        edPasswordE = (EditText) view.findViewById(R.id.ed_password_e);
        btRegister = (TextView) view.findViewById(R.id.bt_register);
        tvLogin = (TextView) view.findViewById(R.id.tv_login);
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration starts only on this tap; typing in the fields triggers nothing.
                mUserRegisterPresent.registerByEmail();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
        // Must run after inflation, because it looks up tv_agreement inside this view.
        addUserProtocol(view);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public String getUserName() {
        // Trimming strips leading and trailing spaces, so a field of only spaces reads as an empty
        // string.
        return edNameE.getText().toString().trim();
    }

    @Override
    public String getUserPhoneNum() {
        // This form has no phone field and no code field, so getUserPhoneNum and getCode both
        // return null.
        return null;
    }

    @Override
    public String getUserEmail() {
        return edEmail.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return edPasswordE.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return null;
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
    public void showProgressBar(String text) {
        // Each call creates a new dialog and overwrites the field, so hideProgressBar dismisses
        // only the most recent one. Touching outside the dialog does not close it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        // The null check covers a hide that arrives before any dialog was shown.
        if (this.progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
