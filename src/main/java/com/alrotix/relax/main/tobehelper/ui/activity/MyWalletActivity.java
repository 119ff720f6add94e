/*
 * Shows the wallet screen: the balance fetched through RelaxApi, rows that open other screens, and
 * a history link in the title bar. initView binds the views and listeners and then calls initData.
 * initData starts the asynchronous balance request and decides which rows to show, either from
 * user info cached as JSON in preferences or, when that cache is empty, from a fresh getUserInfo
 * request. onClick routes each tap by view id, and the cash-out screen receives the balance string
 * last stored by the balance callback.
 */
package com.alrotix.relax.main.tobehelper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.mywallet.ui.activity.DepositActivity;
import com.alrotix.relax.main.personal.bean.AccountInfoBean;
import com.alrotix.relax.main.personal.ui.activity.CashHistoryWebActivity;
import com.alrotix.relax.main.personal.ui.activity.CityPartnerActivity;
import com.alrotix.relax.main.personal.ui.activity.GetCashActivity;
import com.alrotix.relax.main.personal.ui.activity.RechargeDaibiActivity;
import com.alrotix.relax.main.personal.ui.activity.RedeemCodeActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    //各个控件
    private TextView mainTitle, tvMoney;//主场标题、当前金额显示
    private RelativeLayout reCash, reRBi, reRedeemCode, reDeposit, reCityPartner;//提现、充代币、兑换码、押金、城市合伙人
    private ImageView btnBack;//返回
    private TextView history;//提现历史“入口”
    /**
     * Formatted balance text, written by the getAccountInfo callback and read by onClick; it stays
     * null until that callback succeeds with data.
     */
    private String numPrice;//当前余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // initView calls initData last, so every view is bound before any network callback can
        // touch tvMoney or the rows.
        initView();
    }

    private void initView() {
        //返回按钮
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        //主场标题
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("钱包");
        mainTitle.setVisibility(View.VISIBLE);
        //提现历史记录
        history = (TextView) findViewById(R.id.history);
        history.setText("历史明细");
        history.setVisibility(View.VISIBLE);

        tvMoney = (TextView) findViewById(R.id.tv_money);
        reCash = (RelativeLayout) findViewById(R.id.re_cash);
        reRBi = (RelativeLayout) findViewById(R.id.re_r_bi);
        reRedeemCode = (RelativeLayout) findViewById(R.id.re_redeem_code);
        reDeposit = (RelativeLayout) findViewById(R.id.re_deposit);
        reCityPartner = (RelativeLayout) findViewById(R.id.re_city_partner);
        //设置监听
        history.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        reCash.setOnClickListener(this);
        reRBi.setOnClickListener(this);
        reRedeemCode.setOnClickListener(this);
        reDeposit.setOnClickListener(this);
        reCityPartner.setOnClickListener(this);
        //数据初始化
        initData();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        //初始化余额
        RelaxApi.getInstance().getAccountInfo(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object object) {
                // The cast requires getAccountInfo to deliver an AccountInfoBean to this listener.
                updateBalance((AccountInfoBean) object);
            }

            // A failed request leaves both tvMoney and numPrice as they were.
            @Override
            public void onFailed(Exception e) {

            }

            public void updateBalance(AccountInfoBean bean) {
                // A response without data leaves the shown balance unchanged; otherwise the raw
                // balance string goes through DecimalUtil.formatTwoDecimals and is both displayed
                // and kept for the cash-out screen.
                if (bean.getData() != null) {
                    String cashPrice = bean.getData().getBalance();
                    numPrice = DecimalUtil.formatTwoDecimals(cashPrice);
                    tvMoney.setText(numPrice);
                }
            }
        });
        //初始化各个模块是否显示
        String infoJson = (String) PreferenceUtil.getPreference("userinfo", "");
        if (!TextUtils.isEmpty(infoJson)) {
            UserInfoBean userInfoBean = GsonUtils.fromJson(infoJson, UserInfoBean.class);
            if (userInfoBean != null && userInfoBean.getData() != null) {
                // Any verify stage other than 4 hides the token recharge, redeem-code and
                // city-partner rows; the cash and deposit rows are never hidden here.
                if (userInfoBean.getData().getVerify_stage() != 4) {
                    reRBi.setVisibility(View.GONE);
                    reRedeemCode.setVisibility(View.GONE);
                    reCityPartner.setVisibility(View.GONE);
                }
                // This check runs second, so the city-partner row's visibility depends only on
                // is_city_partner: for example, stage 2 with is_city_partner 1 hides the recharge
                // and redeem rows but shows the city-partner row again.
                if (userInfoBean.getData().getIs_city_partner() != 1) {
                    reCityPartner.setVisibility(View.GONE);
                } else {
                    reCityPartner.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no cache, the same two visibility rules are applied to the getUserInfo
            // response; until it arrives the rows keep the visibility the layout gave them.
            RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
                @Override
                public void downDataSuccess(UserInfoBean userInfoBean) {
                    // getData() is called before the userInfoBean null test, so that test cannot
                    // guard against a null bean. A response without data leaves every row as it is.
                    if (userInfoBean.getData() != null && userInfoBean != null) {
                        if (userInfoBean.getData().getVerify_stage() != 4) {
                            reRBi.setVisibility(View.GONE);
                            reRedeemCode.setVisibility(View.GONE);
                            reCityPartner.setVisibility(View.GONE);
                        }
                        if (userInfoBean.getData().getIs_city_partner() != 1) {
                            reCityPartner.setVisibility(View.GONE);
                        } else {
                            reCityPartner.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void downDataFailed(Exception e) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case matches one of the seven listeners registered in initView; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_back:         //返回按钮
                finish();
                break;
            case R.id.re_cash:          //提现
                intent = new Intent(this, GetCashActivity.class);
                // The extra is the formatted balance string, or null if the row is tapped before
                // the balance has loaded.
                intent.putExtra("balance", numPrice);
                startActivity(intent);
                break;
            case R.id.re_r_bi:          //充代币
                intent = new Intent(this, RechargeDaibiActivity.class);
                startActivity(intent);
                break;
            case R.id.re_redeem_code:    //兑换优惠码
                intent = new Intent(this, RedeemCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.re_deposit:        //押金
                intent = new Intent(this, DepositActivity.class);
                startActivity(intent);
                break;
            case R.id.re_city_partner:   //城市合伙人
                intent = new Intent(this, CityPartnerActivity.class);
                startActivity(intent);
                break;
            case R.id.history:           //提现历史“入口”
                intent = new Intent(this, CashHistoryWebActivity.class);
                startActivity(intent);
                break;
        }
    }
}
