/*
 * Loads the employee's enterprise name once in onCreate and lets the user leave the enterprise
 * after confirming in a dialog. Both network calls go through the RelaxApi singleton. Each shows
 * the base progress bar first and hides it in both onSuccess and onFailed, so the bar never stays
 * up after a reply or an error. A failed request does nothing beyond hiding the bar, while a reply
 * whose status is not 10000 goes to ErrorCodeHandler.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.mywallet.bean.EmployeeInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CommonDialog;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

/**
 * A staff member's view of the enterprise they belong to, with the way out of it.
 */
public class EnterPriceEmployeeInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only from the employee-info reply; it keeps the layout's text when the request fails or
     * the reply carries no data.
     */
    private TextView tvEnterName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_price_employee_info);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText("企业信息");
        tvEnterName = (TextView) findViewById(R.id.tv_enter_name);
        findViewById(R.id.tv_quit).setOnClickListener(this);
        showProgressBar();
        RelaxApi.getInstance().getEmployeeInfo(new OnDownLoadListener<EmployeeInfoBean>() {
            @Override
            public void onSuccess(EmployeeInfoBean bean) {
                hideProgressBar();
                if (bean.getStatus() == 10000) {
                    // A 10000 reply without data leaves the name as laid out instead of throwing
                    // on getEnt_name.
                    if (bean.getData() != null) {
                        tvEnterName.setText(bean.getData().getEnt_name());
                    }
                } else {
                    ErrorCodeHandler.showErrorMessage(bean.getStatus());
                }
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_quit:
                // Leaving is never requested directly: quit runs only from the dialog's confirm
                // listener, and the text passed to click is ignored.
                new CommonDialog.Builder(this)
                        .setTitle("提示信息")
                        .setContent("是否确定退出该企业")
                        .setSureText("确定")
                        .setContentListener(new CommonDialog.Builder.onGetContentListener() {
                            @Override
                            public void click(String msg) {
                                quit();
                            }
                        })
                        .create().show();
                break;
        }
    }

    /**
     * Sends the leave request through getStaffUidList. The activity finishes only on status 10000,
     * so on an error status or a network failure the user stays here and can tap again.
     */
    private void quit() {
        showProgressBar();
        RelaxApi.getInstance().getStaffUidList(new OnDownLoadListener<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean bean) {
                hideProgressBar();
                if (bean.getStatus() == 10000) {
                    ToastUtil.showToast("已退出企业");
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
    }
}
