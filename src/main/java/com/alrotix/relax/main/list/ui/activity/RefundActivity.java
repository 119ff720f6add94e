/*
 * Collects a refund amount for an order and submits it through RelaxApi.payTrade, closing the
 * screen on success. The order total and trade number arrive as intent extras. initData must run
 * after initView because it writes the total into a view found there. A request is sent only for a
 * non-empty amount that parses and does not exceed the total.
 */
package com.alrotix.relax.main.list.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

/**
 * 退款申请
 */

public class RefundActivity extends BaseActivity implements View.OnClickListener {


    private ImageView btnBack;
    private TextView mainTitle;
    private TextView submit;
    private TextView tvTotalPrice;
    private EditText edPrice;
    /**
     * Order total as text from the intent; it is parsed only on submit.
     */
    private String money;
    private String trade_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initView();
        initData();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("退款金额");
        submit = (TextView) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        edPrice = (EditText) findViewById(R.id.ed_price);
        btnBack.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        trade_sn = intent.getStringExtra("trade_sn");
        tvTotalPrice.setText(money + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.submit:
                String fee = edPrice.getText().toString().trim();
                if (!TextUtils.isEmpty(fee)) {
                    float refund;
                    float price;
                    // A null total makes parseFloat throw NullPointerException, and text that is
                    // not a number throws NumberFormatException. Both are RuntimeExceptions, so
                    // either one shows the invalid-amount toast, and break leaves the switch
                    // without sending.
                    try {
                        refund = Float.parseFloat(fee);
                        price = Float.parseFloat(money);
                    } catch (RuntimeException e) {
                        ToastUtil.showToast("输入的金额无效");
                        break;
                    }
                    // An amount equal to the total is allowed: with a total of 50, an input of 50
                    // is sent and 50.01 is rejected.
                    if (refund <= price) {
                        RelaxApi.getInstance().payTrade(refund, trade_sn, new OnDownLoadListener() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleResponse((CommonResponseBean)obj);
                            }

                            // A failed request leaves the screen open and shows no message.
                            @Override
                            public void onFailed(Exception ex) {

                            }

                            public void handleResponse(CommonResponseBean response){
                                int status = response.getStatus();
                                // Only status 10000 confirms and closes; other statuses keep the
                                // screen open without a message.
                                if (status == 10000) {
                                    ToastUtil.showToast("提交成功");
                                    finish();
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToast("输入的金额不能超过总金额");
                    }
                } else {
                    ToastUtil.showToast("输入的金额不能为空");
                }
                break;
            default:
                break;
        }
    }
}
