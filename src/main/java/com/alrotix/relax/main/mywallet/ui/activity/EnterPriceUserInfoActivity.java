/*
 * Serves as the enterprise user's home screen. It shows the cash balance, invite code and daibi
 * balance from RelaxApi.getEnterpriseOwner, and each tappable row opens the wallet, employee list,
 * recharge, company info or bank info screen. The activity pushes itself onto ActivityStack in
 * onCreate and removes itself in onDestroy, so the shared stack holds it for its lifetime. Data is
 * requested in onResume, so the figures refresh whenever the screen comes back into view.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.mywallet.bean.EnterPriceOwner;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

public class EnterPriceUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private FrameLayout frameMoney;
    private TextView enterpriceIncomeTotal;
    private TextView tvEnterpriceInviteCode;
    private RelativeLayout reEmployeeList;
    private RelativeLayout reEnterpriceChargeRBi;
    private TextView tvEnterpriceDaibiCount;
    private RelativeLayout reEnterpriceBankInfo;
    private RelativeLayout reEnterpriceInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_price_user);
        // This push is paired with removeActivity in onDestroy. Both calls must stay in place so
        // ActivityStack never keeps a destroyed instance.
        ActivityStack.getInstance().push(this);
        initViwe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here refreshes the balances each time the screen becomes visible, such as on
        // return from RechargeEnterPriceDaibiActivity or the wallet screen.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initViwe() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("企业用户");
        frameMoney = (FrameLayout) findViewById(R.id.frame_money);
        enterpriceIncomeTotal = (TextView) findViewById(R.id.enterprice_income_total);
        tvEnterpriceInviteCode = (TextView) findViewById(R.id.tv_enterprice_invite_code);
        reEmployeeList = (RelativeLayout) findViewById(R.id.re_employee_list);
        reEnterpriceChargeRBi = (RelativeLayout) findViewById(R.id.re_enterprice_charge_r_bi);
        tvEnterpriceDaibiCount = (TextView) findViewById(R.id.tv_enterprice_daibi_count);
        reEnterpriceBankInfo = (RelativeLayout) findViewById(R.id.re_enterprice_bank_info);
        reEnterpriceInfo = (RelativeLayout) findViewById(R.id.re_enterprice_info);

        btnBack.setOnClickListener(this);
        tvEnterpriceInviteCode.setOnClickListener(this);
        reEmployeeList.setOnClickListener(this);
        reEnterpriceChargeRBi.setOnClickListener(this);
        reEnterpriceBankInfo.setOnClickListener(this);
        reEnterpriceInfo.setOnClickListener(this);
        frameMoney.setOnClickListener(this);

    }

    private void initData() {
        showProgressBar();
        RelaxApi.getInstance().getEnterpriseOwner(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object objects) {
                EnterPriceOwner owner = (EnterPriceOwner) objects;
                showUserInfo(owner);
            }

            /**
             * 展示用户企业信息
             * @param owner
             */
            private void showUserInfo(EnterPriceOwner owner) {
                // Hidden first, so the progress bar goes away before the views are filled.
                // onFailed hides it on the error path.
                hideProgressBar();
                // A null owner leaves the values shown by the previous load unchanged.
                if(null != owner){
                    EnterPriceOwner.DataBean data = owner.getData();
                    EnterPriceOwner.DataBean.CashAccountBean mEnterPriceCashAccount = data.getCash_account();
                    float  rmbTotal = mEnterPriceCashAccount.getBalance();
                    // Reads the same cash account balance that EnterPriceMoneyWalletActivity shows
                    // as its total, with the same two-decimal formatting and ￥ prefix.
                    enterpriceIncomeTotal.setText("￥"+DecimalUtil.formatTwoDecimals(rmbTotal+""));
                    tvEnterpriceInviteCode.setText(data.getInvite_code());
                    // The daibi balance is passed to setText as returned, without the formatting
                    // used for the cash balance.
                    tvEnterpriceDaibiCount.setText(data.getDaibi_account().getBalance());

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
        // Shared by the branches that launch a screen. It stays null for the back and copy
        // branches.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The money frame leads to EnterPriceMoneyWalletActivity, which is the path to
            // cash-out.
            case R.id.frame_money:
                intent = new Intent(this, EnterPriceMoneyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_enterprice_invite_code:
                // Copies the invite code view's current text, so the clipboard gets whatever
                // initData last displayed.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(tvEnterpriceInviteCode.getText());
                ToastUtil.showToast("复制成功，可以分享给您的朋友们了。");
                break;
            case R.id.re_employee_list:
                //员工列表
                intent = new Intent(this, EnterPriceEmployeListActivity.class);
                startActivity(intent);
                break;
            case R.id.re_enterprice_charge_r_bi:
                //去充值
                intent = new Intent(this,RechargeEnterPriceDaibiActivity.class);
                startActivity(intent);
                break;
            case R.id.re_enterprice_info:
                //企业信息
                intent = new Intent(this,ChangeEnterPriceInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.re_enterprice_bank_info:
                //银行卡信息
                intent = new Intent(this,EnterPriceBankInfoActivity.class);
                startActivity(intent);
                break;
        }
    }


}
