/*
 * Shows the user's income summary. Each onResume requests the promotion data and writes five
 * amounts into text views, each prefixed with ￥ and formatted to two decimals through DecimalUtil.
 * The withdrawable amount is also kept in cashout_max, so tapping its row can hand it to
 * GetCashActivity. The cost-detail row opens CostDetialWebActivity.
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
import com.alrotix.relax.main.personal.bean.PromotionBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.RelaxApi;

public class TotalIncomeActivity extends BaseActivity implements View.OnClickListener {
	

	private ImageView btnBack;
	private TextView mainTitle;
	private TextView tvTotalIncome,tv_gettotalcash_money,cashoutMax,cashoutNo,cashoutIng;
	private RelativeLayout reCashoutMax, reCostDetial;
	/**
	 * Formatted withdrawable amount from the latest successful response; null until one arrives,
	 * and it is what the re_cashout_max row passes as "canCashout".
	 */
	private String cashout_max;//可提现
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_income);
		initView();

	}
	
	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		mainTitle = (TextView) findViewById(R.id.main_title);
		mainTitle.setText("累计总收入");
		tvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
		tv_gettotalcash_money = (TextView) findViewById(R.id.tv_gettotalcash_money);
		reCashoutMax = (RelativeLayout) findViewById(R.id.re_cashout_max);
		cashoutMax = (TextView) findViewById(R.id.cashout_max);
		cashoutNo = (TextView) findViewById(R.id.cashout_no);
		cashoutIng = (TextView) findViewById(R.id.cashout_ing);
		reCostDetial = (RelativeLayout) findViewById(R.id.re_cost_detial);
		
		btnBack.setOnClickListener(this);
		reCostDetial.setOnClickListener(this);
		reCashoutMax.setOnClickListener(this);

	}
	
	private void initData() {
		RelaxApi.getInstance().getPromotions(new OnDownLoadListener() {

			@Override
			public void onSuccess(Object data) {
				bindIncome((PromotionBean) data);
			}

			@Override
			public void onFailed(Exception e) {
				
			}
			
			public void bindIncome(PromotionBean bean) {
				if (bean.getData() != null) {
					String salary = DecimalUtil.formatTwoDecimals(bean.getData().getTotal_salary());
				
					String tocashout = DecimalUtil.formatTwoDecimals(bean.getData().getCashout_sum());
					// Stored in the field rather than a local because onClick reads it later.
					cashout_max = DecimalUtil.formatTwoDecimals(bean.getData().getCashout_max());
					String cashout = DecimalUtil.formatTwoDecimals(bean.getData().getCashout());
					String month = bean.getData().getMonth_salary();

					tvTotalIncome.setText("￥"+salary);
					tv_gettotalcash_money.setText("￥"+tocashout);
					cashoutMax.setText("￥"+cashout_max);
					
					// A month salary of exactly "0" is shown as "￥0.00" by appending ".00"; any
					// other value is formatted through DecimalUtil like the rest.
					if (month.equals("0")) {
						cashoutNo.setText("￥"+month+".00");
					}else {
						String monthStr = DecimalUtil.formatTwoDecimals(bean.getData().getMonth_salary());
						cashoutNo.setText("￥"+monthStr);
					}
					cashoutIng.setText("￥"+cashout);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the amounts after returning from the cash-out or
		// cost-detail screen.
		initData();
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.re_cashout_max://可提现
			Intent cashIntent =new Intent(this, GetCashActivity.class);
			// The value sent is the same two-decimal text shown in cashoutMax.
			cashIntent.putExtra("canCashout", cashout_max);
			startActivity(cashIntent);
			break;
		case R.id.re_cost_detial:
			startActivity(new Intent(this, CostDetialWebActivity.class));
			break;


		default:
			break;
		}
	}


	

}
