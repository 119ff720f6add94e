/*
 * Shows the screen where an enterprise user requests a cash-out. On creation it binds the views,
 * shows the amount passed in the "cashout_max" extra, then calls RelaxApi.getBankInfo and fills
 * the three bank fields from the reply. While the user types, the amount field is cut to at most
 * two decimal places. Tapping the cash-out button sends the trimmed amount through
 * RelaxApi.getAmountRecord. On a 10000 status the form is hidden and a success panel with the
 * amount takes its place. Each request shows the progress bar first, and both of its callbacks
 * hide it.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceBankInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.ElasticScrollView;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

public class EnterPriceInputCashOutNumActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private TextView commonButton;
    private EditText edEnterAllName;
    private EditText edEnterBankName;
    private EditText edEnterBankNum;
    private EditText edCashoutNum;
    /**
     * Shows its label followed by the "cashout_max" extra exactly as received, with no number
     * formatting done here.
     */
    private TextView tvCashoutNumMax;
    private TextView tvCashOut;
    /**
     * This panel and scrollView form a pair: a successful cash-out hides the scroll view and shows
     * this panel, and nothing switches them back while the activity lives.
     */
    private LinearLayout successfulShow;
    private TextView tvMoney;
    private ElasticScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_price_input_cash_out_num);
        // initView must run before initData, because the bank-info callback writes into the
        // EditText fields that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        showProgressBar();
        RelaxApi.getInstance().getBankInfo(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object objects) {
                EnterPriceBankInfoBean bean = (EnterPriceBankInfoBean) objects;
                showBankInfo(bean);
            }

            // A null bean leaves the fields blank and shows no message. A bean without data shows
            // the error for its status. Otherwise the account holder name, bank name and account
            // number fill the form.
            private void showBankInfo(EnterPriceBankInfoBean bean) {
                hideProgressBar();
                if(null != bean){
                   if(null != bean.getData()){
                    EnterPriceBankInfoBean.DataBean data = bean.getData();
                       edEnterAllName.setText(data.getBank_username());
                       edEnterBankName.setText(data.getBank_name());
                       edEnterBankNum.setText(data.getBank_account());
                   }else {
                       ErrorCodeHandler.showErrorMessage(bean.getStatus());
                   }


                }

            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
            }
        });
    }


    private void initView() {
        // When launched from EnterPriceMoneyWalletActivity this is that screen's formatted
        // can-cash text, including its ￥ prefix, so it is shown as display text and not parsed as
        // a number.
        String ed_cashout_m = getIntent().getStringExtra("cashout_max");
        scrollView = (ElasticScrollView) findViewById(R.id.scroll_view);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("提现");
        commonButton = (TextView) findViewById(R.id.common_button);
        // This header button is reused here as the link to EnterPriceInvoiceActivity; see onClick.
        commonButton.setText("发票信息");
        commonButton.setVisibility(View.VISIBLE);
        edEnterAllName = (EditText) findViewById(R.id.ed_enter_all_name);
        edEnterBankName = (EditText) findViewById(R.id.ed_enter_bank_name);
        edEnterBankNum = (EditText) findViewById(R.id.ed_enter_bank_num);
        edCashoutNum = (EditText) findViewById(R.id.ed_cashout_num);
        tvCashoutNumMax = (TextView) findViewById(R.id.tv_cashout_num_max);
        tvCashoutNumMax.setText("可提现余额"+ed_cashout_m);
        tvCashOut = (TextView) findViewById(R.id.tv_cash_out);
        successfulShow = (LinearLayout) findViewById(R.id.successful_show);
        tvMoney = (TextView) findViewById(R.id.tv_money);

        btnBack.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        tvCashOut.setOnClickListener(this);

        //对输入框的内容进行监听
        edCashoutNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //输入框的内容改变时   触发
            @Override
            public void afterTextChanged(Editable editable) {
                // Only one surplus character is removed per call. Editing the Editable inside
                // afterTextChanged triggers this callback again, so a pasted "1.2345" is cut one
                // digit at a time down to "1.23".
                String s = editable.toString();
                // indexOf > 0 needs a dot after the first position, so input beginning with "." is
                // not trimmed. Example: "12.345" has its dot at index 2 and 6 - 2 - 1 = 3
                // decimals, so delete(5, 6) removes the trailing 5 and leaves "12.34".
                if (s.indexOf(".") > 0) {
                    //大于0说明有小数点，且只能保留两位小数点
                    if (s.length() - s.indexOf(".") - 1 > 2) {
                        //删除小数两位后多余位数
                        editable.delete(s.indexOf(".") + 3, s.indexOf(".") + 4);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.common_button:
                startActivity(new Intent(RelaxApp.getContext(),EnterPriceInvoiceActivity.class));
                break;
            case R.id.tv_cash_out:
                // Declared final so the anonymous listener can read it. The same trimmed string is
                // sent to the server and later shown on the success panel.
                final String cashOutNum = edCashoutNum.getText().toString().trim();
                // Only an empty or all-whitespace amount is rejected here. It gets a toast, and no
                // request is sent.
                if(TextUtils.isEmpty(cashOutNum)){
                    ToastUtil.showToast("提现金额不能为空");
                    break;
                }
                showProgressBar();
                RelaxApi.getInstance().getAmountRecord(cashOutNum, new OnDownLoadListener() {

                    @Override
                    public void onSuccess(Object objects) {
                        CommonResponseBean bean = (CommonResponseBean) objects;
                        onCashOutResult(bean);

                    }

                    private void onCashOutResult(CommonResponseBean bean) {
                        hideProgressBar();
                        if(null != bean){
                            // 10000 is the only status handled as success. Any other status goes
                            // to ErrorCodeHandler, and a null bean just ends with the progress bar
                            // hidden.
                            if(bean.getStatus() == 10000){
                                ToastUtil.showToast("提现成功");
                                // Hiding the scroll view and showing successfulShow swaps the form
                                // for the confirmation. The amount text reuses the trimmed input
                                // as typed.
                                scrollView.setVisibility(View.GONE);
                                tvMoney.setText("金额：￥"+cashOutNum);
                                successfulShow.setVisibility(View.VISIBLE);
                            }else{
                                ErrorCodeHandler.showErrorMessage(bean.getStatus());
                            }

                        }

                    }

                    @Override
                    public void onFailed(Exception e) {
                        // On a failed request only the progress bar is hidden. No message appears,
                        // and the form keeps its input so the user can tap again.
                        hideProgressBar();
                    }
                });
                break;
        }
    }
}
