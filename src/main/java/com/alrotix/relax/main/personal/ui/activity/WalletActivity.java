/*
 * Shows the wallet balance and links to history, cash-out, recharge and redeem-code screens. The
 * caller's UserInfoBean, from the "userinfo" extra, decides which rows appear: unless its
 * verify_stage is 4, the recharge and redeem rows are hidden, and a missing userinfo leaves every
 * row visible. Each onResume requests account info and shows the balance formatted to two
 * decimals, keeping that text in numPrice for the cash-out screen.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.personal.bean.AccountInfoBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.RelaxApi;

public class WalletActivity extends BaseActivity implements View.OnClickListener {
	
	private UserInfoBean userinfo;
	private ImageView btnBack;
	private TextView mainTitle,submit,tvMoney;
	private RelativeLayout reCash, reRBi, reRedeemCode;
	/**
	 * Formatted balance from the last successful account request; null before one arrives, and
	 * passed to GetCashActivity as "balance".
	 */
	private String numPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		// Pushed here and removed in onDestroy, so ActivityStack holds this screen only while it
		// exists.
		ActivityStack.getInstance().push(this);
		initView();
	}
	
	private void initView() {
		userinfo = (UserInfoBean) getIntent().getSerializableExtra("userinfo");
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		mainTitle = (TextView) findViewById(R.id.main_title);
		mainTitle.setText("钱包");
		submit = (TextView) findViewById(R.id.submit);
		submit.setVisibility(View.VISIBLE);
		submit.setText("历史记录");
		tvMoney = (TextView) findViewById(R.id.tv_money);
		reCash = (RelativeLayout) findViewById(R.id.re_cash);
		reRBi = (RelativeLayout) findViewById(R.id.re_r_bi);
		reRedeemCode = (RelativeLayout) findViewById(R.id.re_redeem_code);
		
		btnBack.setOnClickListener(this);
		submit.setOnClickListener(this);
		reCash.setOnClickListener(this);
		reRBi.setOnClickListener(this);
		reRedeemCode.setOnClickListener(this);

		if (userinfo != null) {
			// Only verify_stage 4 keeps the recharge and redeem rows; stage 3, for example, hides
			// both. The check runs once, at creation, not on resume.
			if (userinfo.getData().getVerify_stage() != 4) {
				reRBi.setVisibility(View.GONE);
				reRedeemCode.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetching on each resume refreshes the balance after returning from any of the linked
		// screens.
		initData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	private void initData() {
		RelaxApi.getInstance().getAccountInfo(new OnDownLoadListener() {

			@Override
			public void onSuccess(Object data) {
				bindBalance((AccountInfoBean) data);
			}

			@Override
			public void onFailed(Exception e) {
				
			}
			
			public void bindBalance(AccountInfoBean bean) {
				if (bean.getData() != null) {
					String balance = bean.getData().getBalance();
					// The formatted text is both displayed and kept in numPrice, so the cash-out
					// screen receives exactly what the user saw.
					numPrice = DecimalUtil.formatTwoDecimals(balance);
					tvMoney.setText(numPrice);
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
		case R.id.submit://历史记录
			startActivity(new Intent(this, CashHistoryWebActivity.class));
			break;
		case R.id.re_cash://立马变现
			Intent cashIntent =new Intent(this, GetCashActivity.class);
			// Passes numPrice as it stands, so before the first successful fetch the extra is
			// null.
			cashIntent.putExtra("balance", numPrice);
			startActivity(cashIntent);
			break;
		case R.id.re_r_bi://充值呆币
			startActivity(new Intent(this, RechargeDaibiActivity.class));
			break;
		case R.id.re_redeem_code://兑换
			startActivity(new Intent(this, RedeemCodeActivity.class));
			break;
			
		default:
			break;
		}
	}

	
}
