/*
 * Shows this month's total reward and the invite count against four reward tiers, marking each
 * tier done or not done. Both values come from Intent extras read in initView, and initData turns
 * the count into tier states. The back button is the only view given a click listener.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.util.DisplayUtil;

public class MonthTotalRewardActivity extends BaseActivity implements View.OnClickListener {
    private TextView mainTitle;
    private ImageView btnBack;
    private TextView tvTotalIncome;
    private int month_amount;
    private String month_reward;
    private TextView tvInvite1;
    private TextView tvIscomplete1;
    private TextView tvInvite2;
    private TextView tvInvite3;
    private TextView tvInvite4;
    private TextView tvIscomplete2;
    private TextView tvIscomplete3;
    private TextView tvIscomplete4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_total_reward);
        initView();
        initData();
    }

    private void initView() {
        month_amount = getIntent().getIntExtra("month_amount", 0);
        // 奖励可能以字符串或整数传入
        month_reward = getIntent().getStringExtra("month_reward");
        if (month_reward == null) {
            // When neither a String nor an int extra is present, the reward shows as "0".
            month_reward = String.valueOf(getIntent().getIntExtra("month_reward", 0));
        }
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("本月累计奖励");
        tvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        tvInvite1 = (TextView) findViewById(R.id.tv_invite1);
        tvIscomplete1 = (TextView) findViewById(R.id.tv_iscomplete1);//是否完成
        tvInvite2 = (TextView) findViewById(R.id.tv_invite2);
        tvIscomplete2 = (TextView) findViewById(R.id.tv_iscomplete2);
        tvInvite3 = (TextView) findViewById(R.id.tv_invite3);
        tvIscomplete3 = (TextView) findViewById(R.id.tv_iscomplete3);
        tvInvite4 = (TextView) findViewById(R.id.tv_invite4);
        tvIscomplete4 = (TextView) findViewById(R.id.tv_iscomplete4);

        btnBack.setOnClickListener(this);

    }

    private void initData() {
        tvTotalIncome.setText("￥" + month_reward);
        // All four rows show the same count; the tiers differ only in their done or not-done
        // label.
        tvInvite1.setText("" + month_amount);
        tvInvite2.setText("" + month_amount);
        tvInvite3.setText("" + month_amount);
        tvInvite4.setText("" + month_amount);
        // Thresholds with inclusive upper bounds: above 1500 all four are done, 801–1500 three,
        // 301–800 two, 101–300 one, and 100 or less none. For example, 800 falls in the 301–800
        // branch, so rows 1 and 2 are done.
        if (month_amount > 1500) {
            tvIscomplete1.setText("已完成");
            tvIscomplete2.setText("已完成");
            tvIscomplete3.setText("已完成");
            tvIscomplete4.setText("已完成");
        } else if (month_amount > 800 && month_amount <= 1500) {
            tvIscomplete1.setText("已完成");
            tvIscomplete2.setText("已完成");
            tvIscomplete3.setText("已完成");
            // Only rows marked not done are recoloured; done rows keep the colour set in the
            // layout.
            tvIscomplete4.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete4.setText("未完成");
        } else if (month_amount > 300 && month_amount <= 800) {
            tvIscomplete1.setText("已完成");
            tvIscomplete2.setText("已完成");
            tvIscomplete3.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete4.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete3.setText("未完成");
            tvIscomplete4.setText("未完成");
        } else if (month_amount > 100 && month_amount <= 300) {
            tvIscomplete1.setText("已完成");
            tvIscomplete2.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete3.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete4.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete2.setText("未完成");
            tvIscomplete3.setText("未完成");
            tvIscomplete4.setText("未完成");
        } else {
            tvIscomplete1.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete2.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete3.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete4.setTextColor(DisplayUtil.getAppResources().getColor(R.color.profile_item_text));
            tvIscomplete1.setText("未完成");
            tvIscomplete2.setText("未完成");
            tvIscomplete3.setText("未完成");
            tvIscomplete4.setText("未完成");
        }
    }

    /**
     * Only btnBack has this listener, so any call here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
