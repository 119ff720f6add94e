/*
 * Shows the enterprise income summary and leads into cash-out. onCreate binds the views once,
 * while onResume calls initData every time, so the figures from RelaxApi.getEnterpriseOwner
 * refresh whenever the user comes back to this screen. Tapping the can-cash row first fetches bank
 * info. With bank data it opens EnterPriceInputCashOutNumActivity and passes the displayed
 * can-cash text as "cashout_max". Without bank data a CommonDialog offers a route to
 * EnterPriceBankInfoActivity. The detail row opens the web-view income detail screen.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.mywallet.bean.EnterPriceBankInfoBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceOwner;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CommonDialog;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.RelaxApi;

public class EnterPriceMoneyWalletActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private TextView enterpriceIncomeTotal;
    private RelativeLayout reEmployeeCanCash;
    private TextView tvCanCash;
    private RelativeLayout reEnterpriceNotCash;
    private RelativeLayout reEnterpriceCashIng;
    private RelativeLayout reEnterpriceTotalCash;
    private RelativeLayout reEnterpriceCashDetail;
    private TextView tvNotCash;
    private TextView tvCashIng;
    private TextView tvTotalCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_price_money_wallet);
        initView();

    }



    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("收入总计");
        mainTitle.setVisibility(View.VISIBLE);
        enterpriceIncomeTotal = (TextView) findViewById(R.id.enterprice_income_total);
        reEmployeeCanCash = (RelativeLayout) findViewById(R.id.re_employee_can_cash);
        tvCanCash = (TextView) findViewById(R.id.tv_can_cash);
        reEnterpriceNotCash = (RelativeLayout) findViewById(R.id.re_enterprice_not_cash);
        tvNotCash = (TextView) findViewById(R.id.tv_not_cash);
        reEnterpriceCashIng = (RelativeLayout) findViewById(R.id.re_enterprice_cash_ing);
        tvCashIng = (TextView) findViewById(R.id.tv_cash_ing);
        reEnterpriceTotalCash = (RelativeLayout) findViewById(R.id.re_enterprice_total_cash);
        tvTotalCash = (TextView) findViewById(R.id.tv_total_cash);
        reEnterpriceCashDetail = (RelativeLayout) findViewById(R.id.re_enterprice_cash_detail);

        btnBack.setOnClickListener(this);
        reEmployeeCanCash.setOnClickListener(this);
        reEnterpriceCashDetail.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate runs the request on first display and again
        // after every return, such as coming back from a completed cash-out.
        initData();
    }

    private void initData() {
        showProgressBar();
        RelaxApi.getInstance().getEnterpriseOwner(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object objects) {
                EnterPriceOwner owner = (EnterPriceOwner) objects;
                showWalletInfo(owner);
            }

            private void showWalletInfo(EnterPriceOwner owner) {
                // The progress bar is hidden here and in onFailed, covering both outcomes of the
                // request.
                hideProgressBar();
                if(null != owner && null != owner.getData()){
                    // Both the owner object and its data are null-checked.
                    EnterPriceOwner.DataBean.CashAccountBean mEnterpricCashAccount = owner.getData().getCash_account();
                    // All values come from the same cash account object. balance feeds the
                    // headline total, and the other fields feed the rows below it.
                    float total = mEnterpricCashAccount.getBalance();
                    float balance_sum = mEnterpricCashAccount.getBalance_sum();
                    float cashout = mEnterpricCashAccount.getCashout();
                    float cashout_max = mEnterpricCashAccount.getCashout_max();
                    float cashout_sum = mEnterpricCashAccount.getCashout_sum();

                    // Each float becomes a String by concatenation and goes through
                    // DecimalUtil.formatTwoDecimals before the ￥ prefix is added.
                    enterpriceIncomeTotal.setText("￥"+ DecimalUtil.formatTwoDecimals(total+""));
                    tvCanCash.setText("￥"+DecimalUtil.formatTwoDecimals(cashout_max+""));
                    // The not-yet-withdrawable amount is worked out here, not fetched: balance
                    // minus the withdrawable maximum minus the amount being cashed out. Example:
                    // balance 100, cashout_max 60 and cashout 15 give 25 before formatting.
                    tvNotCash.setText("￥"+DecimalUtil.formatTwoDecimals((total-cashout_max-cashout)+""));
                    tvCashIng.setText("￥"+DecimalUtil.formatTwoDecimals(cashout+""));
                    tvTotalCash.setText("￥"+DecimalUtil.formatTwoDecimals(cashout_sum+""));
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
            case R.id.re_employee_can_cash:
                showProgressBar();
                RelaxApi.getInstance().getBankInfo(new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object objects) {
                        EnterPriceBankInfoBean bean = (EnterPriceBankInfoBean) objects;
                        onBankInfoChecked(bean);
                    }

                    private void onBankInfoChecked(EnterPriceBankInfoBean bean) {
                        hideProgressBar();
                        // A null bean only hides the progress bar, and nothing opens.
                        if(null != bean){
                            // Having bank data is what lets the user reach the amount entry
                            // screen. Without it, the dialog's confirm action opens
                            // EnterPriceBankInfoActivity instead.
                            if(null != bean.getData()){
                                Intent intent = new Intent(RelaxApp.getContext(),EnterPriceInputCashOutNumActivity.class);
                                // What gets passed on is the label's formatted text with its ￥
                                // prefix, not the raw float. EnterPriceInputCashOutNumActivity
                                // appends it to its own label unchanged.
                                String cashout_max = tvCanCash.getText().toString().trim();
                                intent.putExtra("cashout_max",cashout_max);
                                startActivity(intent);
                            }else {
                                CommonDialog.Builder builder = new CommonDialog.Builder(EnterPriceMoneyWalletActivity.this);
                                builder.setTitle("提示");
                                builder.setContent("您需要完善银行信息后\n才可以进行提现");
                                builder.setSureText("完善银行信息");
                                builder.setContentListener(new CommonDialog.Builder.onGetContentListener() {
                                    @Override
                                    public void click(String s) {
                                        startActivity(new Intent(RelaxApp.getContext(),EnterPriceBankInfoActivity.class));
                                    }
                                });
                                CommonDialog dialog = builder.create();
                                dialog.show();
                            }

                        }

                    }

                    @Override
                    public void onFailed(Exception e) {
                        // On failure nothing opens and no message appears, so the user can tap the
                        // row again.
                        hideProgressBar();
                    }
                });

                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.re_enterprice_cash_detail:
                startActivity(new Intent(RelaxApp.getContext(),EnterPriceInComeDetailWebViewActivity.class));
                break;
        }
    }
}
