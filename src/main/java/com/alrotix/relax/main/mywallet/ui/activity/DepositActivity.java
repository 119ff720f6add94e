/*
 * Shows the deposit balance and lets the user pay in more. The entered amount is parsed, a dialog
 * picks the channel, createDeposit asks the server for a charge, and the Ping++ SDK runs the
 * payment. The balance is fetched in onResume, so it reloads every time the screen comes back to
 * the front, including after the payment screen closes. The payment outcome returns through
 * onActivityResult and is only reported as a toast.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.mywallet.bean.UserDepositBean;
import com.alrotix.relax.main.personal.bean.ChargeBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.pingplusplus.android.Pingpp;

/**
 * Shows the user's deposit and pays in an amount through Ping++, WeChat or Alipay.
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Channel identifiers sent to createDeposit. The dialog's first item maps to CHANNEL_WECHAT
     * and every other index maps to CHANNEL_ALIPAY.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private TextView tvDeposit;
    private EditText edAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText("押金");
        tvDeposit = (TextView) findViewById(R.id.tv_deposit);
        edAmount = (EditText) findViewById(R.id.ed_amount);
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a null check on data guards the update. If the request fails, tvDeposit keeps
        // whatever text it already had.
        RelaxApi.getInstance().getUserDeposit(new OnDownLoadListener<UserDepositBean>() {
            @Override
            public void onSuccess(UserDepositBean bean) {
                if (bean.getData() != null) {
                    tvDeposit.setText("￥" + DecimalUtil.formatTwoDecimals(bean.getData().getBalance()));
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
            case R.id.tv_pay:
                // Empty input and text that Float.parseFloat rejects both show the same toast and
                // stop before the dialog opens. For example, "12.5" passes as 12.5f, while "abc"
                // stops here.
                final String amount = getEditText(edAmount);
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil.showToast("请输入金额");
                    return;
                }
                // Declared final so the dialog's click listener can capture it.
                final float value;
                try {
                    value = Float.parseFloat(amount);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("请输入金额");
                    return;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("选择付款方式");
                // which is the index of the tapped item: 0 is the first entry and 1 the second.
                dialog.setItems(new String[]{"微信", "支付宝"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPayment(value, which == 0 ? CHANNEL_WECHAT : CHANNEL_ALIPAY);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * The progress bar stays up until the server answers. Only status 10000 with non-null data
     * hands the charge to Pingpp.createPayment, which starts the payment with this activity as the
     * caller so the result comes back to onActivityResult. Other statuses go to ErrorCodeHandler,
     * and a network failure shows a busy toast.
     */
    private void callPayment(float amount, String channel) {
        showProgressBar();
        RelaxApi.getInstance().createDeposit(amount, channel, new OnDownLoadListener<ChargeBean>() {
            @Override
            public void onSuccess(ChargeBean chargeBean) {
                hideProgressBar();
                if (chargeBean.getData() != null && chargeBean.getStatus() == 10000) {
                    Pingpp.createPayment(DepositActivity.this, chargeBean.getData());
                } else {
                    ErrorCodeHandler.showErrorMessage(chargeBean.getStatus());
                }
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
                ToastUtil.showToast("服务器正忙，请稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the Ping++ request code and RESULT_OK are handled here. The
        // outcome itself is read from the pay_result extra, and any value other than the four
        // listed shows nothing.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            switch (data.getExtras().getString("pay_result")) {
                case "success":
                    ToastUtil.showToast("支付成功");
                    break;
                case "fail":
                    ToastUtil.showToast("支付失败");
                    break;
                case "cancel":
                    ToastUtil.showToast("取消支付");
                    break;
                case "invalid":
                    ToastUtil.showToast("请安装微信客户端");
                    break;
            }
        }
    }
}
