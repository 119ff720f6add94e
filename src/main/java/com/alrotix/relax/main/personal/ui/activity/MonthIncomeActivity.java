/*
 * Shows this month's income, invite count and reward, all taken from the Intent extras, and lets
 * each row open a detail screen. The income and invite rows open their web pages without extras.
 * The reward row forwards month_amount and month_reward to MonthTotalRewardActivity under the same
 * keys that screen reads.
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

public class MonthIncomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMonthReword;
    private TextView tvInvitePeople;
    private RelativeLayout reInvitePeople;
    private RelativeLayout reMonthReword;
    private RelativeLayout reMonthIncome;
    private TextView tv_month_income;
    private int month_amount;
    private TextView mainTitle;
    private ImageView btnBack;
    private String month_reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_income);
        initView();
    }

    private void initView() {
        String month_salary = getIntent().getStringExtra("month_salary");
        // Defaults to 0 when the extra is missing, which shows as "0人".
        month_amount = getIntent().getIntExtra("month_amount", 0);
        // Kept in a field because onClick forwards it, whereas month_salary is only displayed.
        month_reward = getIntent().getStringExtra("month_reward");

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("本月收入");
        reMonthIncome = (RelativeLayout) findViewById(R.id.re_month_income);
        tv_month_income = (TextView) findViewById(R.id.tv_month_income);
        tv_month_income.setText("￥" + month_salary);
        reInvitePeople = (RelativeLayout) findViewById(R.id.re_invite_people);
        tvInvitePeople = (TextView) findViewById(R.id.tv_invite_people);
        tvInvitePeople.setText(month_amount + "人");
        reMonthReword = (RelativeLayout) findViewById(R.id.re_month_reword);
        tvMonthReword = (TextView) findViewById(R.id.tv_month_reword);
        tvMonthReword.setText("￥" + month_reward);

        btnBack.setOnClickListener(this);
        reMonthIncome.setOnClickListener(this);
        reInvitePeople.setOnClickListener(this);
        reMonthReword.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.re_month_income://本月收入
                intent = new Intent(this, MonthIncomeTotalHistoryWebActivity.class);
                startActivity(intent);
                break;
            case R.id.re_invite_people://本月邀请
                intent = new Intent(this, MonthTotalInvitePeopleWebActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_back:
                finish();
                break;
            // The key names must match what MonthTotalRewardActivity reads, which accepts
            // month_reward as a String first and falls back to an int.
            case R.id.re_month_reword://本月奖励
                intent = new Intent(this, MonthTotalRewardActivity.class);
                intent.putExtra("month_amount",month_amount);
                intent.putExtra("month_reward",month_reward);
                startActivity(intent);
                break;
        }
    }


}
