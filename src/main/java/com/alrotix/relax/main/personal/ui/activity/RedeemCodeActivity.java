/*
 * Screen with one code field and a redeem button. The click reads the field, rejects an empty
 * value with a toast, and sends the code to checkCode, with the progress bar hidden in both
 * callbacks. Only status 10000 shows a success toast and closes the screen. Any other status goes
 * to ErrorCodeHandler, and a network failure only hides the bar, so the typed code stays for
 * another try.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

/**
 * Redeems a code typed by the user; closes once the server accepts it.
 */
public class RedeemCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText edCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_code);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText("兑换码");
        edCode = (EditText) findViewById(R.id.ed_code);
        findViewById(R.id.tv_redeem).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_redeem:
                String code = getEditText(edCode);
                // TextUtils.isEmpty rejects both null and a zero-length code, so no request is
                // sent for either.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入兑换码");
                    return;
                }
                showProgressBar();
                RelaxApi.getInstance().checkCode(code, new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean bean) {
                        hideProgressBar();
                        if (bean.getStatus() == 10000) {
                            ToastUtil.showToast("兑换成功");
                            // Finishing returns the user to the screen that opened this one; every
                            // other outcome keeps this screen open.
                            finish();
                        } else {
                            ErrorCodeHandler.showErrorMessage(bean.getStatus());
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
