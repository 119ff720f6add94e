/*
 * Builds the wallet screen: a balance and a coin count at the top, plus a list of rows that each
 * open another activity when tapped. Two independent requests feed it. initData asks RelaxApi for
 * account info, writes the formatted balance and coin count into the text views, and keeps the
 * formatted balance in numPrice for the cash row. Every onResume asks for user info and uses its
 * verify stage, city-partner flag and enterprise level to decide which rows are visible. initview
 * must have run before either callback arrives, because both touch the views it looks up.
 */
package com.alrotix.relax.main.mywallet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.main.mywallet.ui.activity.ApplyJoinEnerPriceActivity;
import com.alrotix.relax.main.mywallet.ui.activity.ChangeEnterPriceInfoActivity;
import com.alrotix.relax.main.mywallet.ui.activity.CouponListActivity;
import com.alrotix.relax.main.mywallet.ui.activity.DepositActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceEmployeeInfoActivity;
import com.alrotix.relax.main.mywallet.ui.activity.EnterPriceUserInfoActivity;
import com.alrotix.relax.main.personal.bean.AccountInfoBean;
import com.alrotix.relax.main.personal.ui.activity.CityPartnerActivity;
import com.alrotix.relax.main.personal.ui.activity.GetCashActivity;
import com.alrotix.relax.main.personal.ui.activity.RechargeDaibiActivity;
import com.alrotix.relax.main.personal.ui.activity.RedeemCodeActivity;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.RelaxApi;

public class MyWalletFragment extends BaseFragmentWithoutViewPager implements View.OnClickListener {


    private  RelativeLayout reCash;
    private RelativeLayout reRBi;
    private RelativeLayout reRedeemCode;
    private RelativeLayout reDeposit;
    private RelativeLayout reCityPartner;
    private RelativeLayout reApplyEnterprice;
    private RelativeLayout reJoinEnterprice;
    private RelativeLayout reEnterpriceUser;
    private RelativeLayout reEnterpriceEmployee;
    private RelativeLayout reCoupon;
    private TextView tvMoney;
    private TextView tvRBi;
    /**
     * Balance already formatted to two decimals. It stays null until the account request succeeds,
     * and onClick passes whatever it holds at tap time to the cash screen as the "balance" extra.
     */
    private String numPrice;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("MyWalletFragment","onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs requestUserInfo on every resume, not just once, so row visibility follows the user's
     * current state after returning from any of the screens this fragment opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("MyWalletFragment","onDestroy");
    }

    @Override
    public View initview() {
        // Inflates without a parent. All ten rows looked up below send their taps to onClick,
        // which dispatches on view id.
        View view=View.inflate(mContext, R.layout.fragment_mywallet,null);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        reCash = (RelativeLayout) view.findViewById(R.id.re_cash);
        reRBi = (RelativeLayout) view.findViewById(R.id.re_r_bi);
        tvRBi = (TextView) view.findViewById(R.id.tv_r_bi);
        reRedeemCode = (RelativeLayout) view.findViewById(R.id.re_redeem_code);
        reDeposit = (RelativeLayout) view.findViewById(R.id.re_deposit);
        reCoupon = (RelativeLayout) view.findViewById(R.id.re_coupon);
        reCityPartner = (RelativeLayout) view.findViewById(R.id.re_city_partner);
        reApplyEnterprice = (RelativeLayout) view.findViewById(R.id.re_apply_enterprice);
        reJoinEnterprice = (RelativeLayout) view.findViewById(R.id.re_join_enterprice);
        reEnterpriceUser = (RelativeLayout) view.findViewById(R.id.re_enterprice_user);
        reEnterpriceEmployee = (RelativeLayout) view.findViewById(R.id.re_enterprice_employee);
        reCash.setOnClickListener(this);
        reRBi.setOnClickListener(this);
        reRedeemCode.setOnClickListener(this);
        reDeposit.setOnClickListener(this);
        reCityPartner.setOnClickListener(this);
        reApplyEnterprice.setOnClickListener(this);
        reJoinEnterprice.setOnClickListener(this);
        reEnterpriceUser.setOnClickListener(this);
        reEnterpriceEmployee.setOnClickListener(this);
        reCoupon.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // 获取账户余额
        RelaxApi.getInstance().getAccountInfo(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object objects) {
                showAccountInfo((AccountInfoBean) objects);
            }

            @Override
            public void onFailed(Exception e) {

            }

            public void showAccountInfo(AccountInfoBean bean){
                // With no data block the views are left as they were. Otherwise the raw balance
                // string goes through DecimalUtil.formatTwoDecimals and is prefixed with the ￥
                // sign, while the coin count is shown exactly as received.
                if(bean.getData()!=null){
                    String daibi = bean.getData().getDaibi();
                    String balance = bean.getData().getBalance();
                    numPrice = DecimalUtil.formatTwoDecimals(balance);
                    tvMoney.setText("￥"+numPrice);
                    tvRBi.setText(daibi);
                }
            }
        });


    }

    private void requestUserInfo(){
        // The progress bar is hidden on both success and failure, so it cannot stay up after
        // either callback.
        showProgressBar();
        RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean userInfoBean) {
                hideProgressBar();
				judgeViewVisible(userInfoBean);
            }

            @Override
            public void downDataFailed(Exception e) {
                hideProgressBar();
            }
        });
    }

	/**
	 * Visibility is set in three passes that overwrite each other, so their order matters. Verify
	 * stage 4 shows the coin and redeem rows; any other stage hides them along with the
	 * city-partner row and all four enterprise rows. The city-partner check then decides that row
	 * alone, whatever the stage. Finally the enterprise level sets the four enterprise rows again.
	 * Example: stage 2, is_city_partner 1, ent_level 3 leaves coin and redeem hidden but shows the
	 * city-partner and enterprise-user rows. A level outside 0 to 4 leaves the enterprise rows as
	 * the first pass left them.
	 */
	private void judgeViewVisible(UserInfoBean userInfoBean){
        if (userInfoBean != null) {
            if(userInfoBean.getData().getVerify_stage()!=4){
                reRBi.setVisibility(View.GONE);
                reRedeemCode.setVisibility(View.GONE);
                reCityPartner.setVisibility(View.GONE);
                reApplyEnterprice.setVisibility(View.GONE);
                reJoinEnterprice.setVisibility(View.GONE);
                reEnterpriceUser.setVisibility(View.GONE);
                reEnterpriceEmployee.setVisibility(View.GONE);

            }else{
                reRBi.setVisibility(View.VISIBLE);
                reRedeemCode.setVisibility(View.VISIBLE);
            }
            if (userInfoBean.getData().getIs_city_partner() != 1){
                reCityPartner.setVisibility(View.GONE);
            }else{
                reCityPartner.setVisibility(View.VISIBLE);
            }

            switch (userInfoBean.getData().getEnt_level()) {
                case 0:
                   normalUser();
                    break;
                // Levels 1 and 2 produce the same rows: apply and join shown, the other two
                // hidden.
                case 1:
                   applyEnterpriseUser();
                    break;
                case 2:
                   normalEnterpriseUser();
                   break;
                case 3:
                   enterpriseUser();
                    break;
                case 4:
                    enterpriseEmployee();
                    break;
            }
        }
    }

    /**
     * Each of these helpers sets all four enterprise rows, so one call fully replaces whatever the
     * verify-stage pass left.
     */
    private void normalUser(){
        reApplyEnterprice.setVisibility(View.GONE);
        reJoinEnterprice.setVisibility(View.GONE);
        reEnterpriceUser.setVisibility(View.GONE);
        reEnterpriceEmployee.setVisibility(View.GONE);
    }

    private void applyEnterpriseUser(){
        reApplyEnterprice.setVisibility(View.VISIBLE);
        reJoinEnterprice.setVisibility(View.VISIBLE);
        reEnterpriceUser.setVisibility(View.GONE);
        reEnterpriceEmployee.setVisibility(View.GONE);
    }

    private void normalEnterpriseUser(){
        reApplyEnterprice.setVisibility(View.VISIBLE);
        reJoinEnterprice.setVisibility(View.VISIBLE);
        reEnterpriceUser.setVisibility(View.GONE);
        reEnterpriceEmployee.setVisibility(View.GONE);
    }

    private void enterpriseUser(){
        reApplyEnterprice.setVisibility(View.GONE);
        reJoinEnterprice.setVisibility(View.GONE);
        reEnterpriceUser.setVisibility(View.VISIBLE);
        reEnterpriceEmployee.setVisibility(View.GONE);
    }

    private void enterpriseEmployee(){
        reApplyEnterprice.setVisibility(View.GONE);
        reJoinEnterprice.setVisibility(View.GONE);
        reEnterpriceUser.setVisibility(View.GONE);
        reEnterpriceEmployee.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        // Each case opens one screen, and only the cash row passes data (numPrice). Rows set to
        // GONE by judgeViewVisible cannot receive taps, so visibility is what limits which screens
        // are reachable.
        switch (view.getId()){
            case R.id.re_cash:
                Intent intent=new Intent(mContext,GetCashActivity.class);
                intent.putExtra("balance",numPrice);
                startActivity(intent);
                break;
            case R.id.re_r_bi:
                startActivity(new Intent(mContext,RechargeDaibiActivity.class));
                break;
            case R.id.re_redeem_code:
                startActivity(new Intent(mContext,RedeemCodeActivity.class));
                break;
            case R.id.re_deposit:
                startActivity(new Intent(mContext,DepositActivity.class));
                break;
            case R.id.re_city_partner:
                startActivity(new Intent(mContext,CityPartnerActivity.class));
                break;
            case R.id.re_coupon:
                startActivity(new Intent(mContext,CouponListActivity.class));
                break;
            case R.id.re_apply_enterprice:
                startActivity(new Intent(mContext,ChangeEnterPriceInfoActivity.class));
                break;
            case R.id.re_enterprice_user:
                startActivity(new Intent(mContext,EnterPriceUserInfoActivity.class));
                break;
            case R.id.re_enterprice_employee:
                startActivity(new Intent(mContext,EnterPriceEmployeeInfoActivity.class));
                break;
            case R.id.re_join_enterprice:
                startActivity(new Intent(mContext,ApplyJoinEnerPriceActivity.class));
                break;
        }
    }
}
