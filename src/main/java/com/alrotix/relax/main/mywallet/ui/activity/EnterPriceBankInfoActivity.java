/*
 * Lets the enterprise view and edit the account holder name, bank name and account number used for
 * cash-outs. getBankInfo runs once in onCreate and fills the three fields when data comes back; a
 * failure leaves them blank for manual entry. Saving requires all three fields, sends them through
 * saveBankInfo, and closes the screen only when the server answers 10000.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceBankInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

/**
 * The enterprise's bank details for cash-outs: prefilled from the server, saved back on submit.
 */
public class EnterPriceBankInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText edEnterAllName;
    private EditText edEnterBankName;
    private EditText edEnterBankNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_price_bank_info);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText("银行卡信息");
        edEnterAllName = (EditText) findViewById(R.id.ed_enter_all_name);
        edEnterBankName = (EditText) findViewById(R.id.ed_enter_bank_name);
        edEnterBankNum = (EditText) findViewById(R.id.ed_enter_bank_num);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // The fields are filled whenever data is non-null. The status is not checked here, unlike
        // on the save path.
        RelaxApi.getInstance().getBankInfo(new OnDownLoadListener<EnterPriceBankInfoBean>() {
            @Override
            public void onSuccess(EnterPriceBankInfoBean bean) {
                if (bean.getData() != null) {
                    edEnterAllName.setText(bean.getData().getBank_username());
                    edEnterBankName.setText(bean.getData().getBank_name());
                    edEnterBankNum.setText(bean.getData().getBank_account());
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save:
                String name = getEditText(edEnterAllName);
                String bankName = getEditText(edEnterBankName);
                String bankNum = getEditText(edEnterBankNum);
                // If any field is empty, a toast shows before the progress bar appears, so no
                // request is ever sent with a blank value.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankNum)) {
                    ToastUtil.showToast("请填写相关内容");
                    return;
                }
                // The progress bar is hidden on every outcome. On an error status or a failure,
                // the screen stays open with the entered values, so the user can try again.
                showProgressBar();
                RelaxApi.getInstance().saveBankInfo(name, bankName, bankNum, new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean bean) {
                        hideProgressBar();
                        if (bean.getStatus() == 10000) {
                            ToastUtil.showToast("保存成功");
                            // The screen closes only after the success toast, so the caller gets
                            // control back only once the details are saved.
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
