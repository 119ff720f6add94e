/*
 * Shows the user's invite code, this month's income, total income and the number of people
 * invited, loaded once in onCreate from getPromotions. The loaded values are kept in fields.
 * Tapping the month row hands them to MonthIncomeActivity, and tapping the total row hands the
 * whole PromotionBean to TotalIncomeActivity. Tapping the code copies it to the clipboard. The
 * share icon takes the display name and uid from the cached "userinfo" JSON, or fetches them when
 * that cache is empty, and sends a share through WxShareHelper using the way picked in
 * ShareDialog. The activity is pushed on ActivityStack when created and removed when destroyed.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.main.personal.bean.PromotionBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.ShareDialog;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.WxShareHelper;

public class CityPartnerActivity extends BaseActivity implements View.OnClickListener {

    private TextView mainTitle;
    private ImageView btnBack;
    private RelativeLayout reMonthIncome;
    private RelativeLayout reIncome;
    private RelativeLayout reInvitePeople;
    private String month_salary; // 本月收入
    private TextView income;
    private TextView myInviteCode;
    private TextView tvIncomeMoney;
    private TextView tvInvitePeople;
    private ImageView imgShare;
    /**
     * Stays 0, and the month string fields stay null, until a response with data arrives; the
     * month income row still opens before then and passes these defaults.
     */
    private int month_amount;
    private String month_reward;
    private String cashout_sum;
    /**
     * Set by any successful response, even one whose data is null; the total income row checks it
     * before opening.
     */
    private PromotionBean mBean;
    private String total_salary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_partner);
        // Paired with removeActivity in onDestroy, so the stack drops this instance once it is
        // destroyed.
        ActivityStack.getInstance().push(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("邀请码");
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgShare.setVisibility(View.VISIBLE);
        reMonthIncome = (RelativeLayout) findViewById(R.id.re_month_income);
        income = (TextView) findViewById(R.id.income);
        myInviteCode = (TextView) findViewById(R.id.my_invite_code);
        reIncome = (RelativeLayout) findViewById(R.id.re_income);
        tvIncomeMoney = (TextView) findViewById(R.id.tv_income_money);
        reInvitePeople = (RelativeLayout) findViewById(R.id.re_invite_people);
        tvInvitePeople = (TextView) findViewById(R.id.tv_invite_people);

        btnBack.setOnClickListener(this);
        reMonthIncome.setOnClickListener(this);
        myInviteCode.setOnClickListener(this);
        reIncome.setOnClickListener(this);
        reInvitePeople.setOnClickListener(this);
        imgShare.setOnClickListener(this);
    }

    private void initData() {
        // Loaded only once per creation. A failure leaves every field and view at its initial
        // value and shows no message.
        RelaxApi.getInstance().getPromotions(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object obj) {
                showPromotion((PromotionBean) obj);
            }

            @Override
            public void onFailed(Exception e) {

            }

            public void showPromotion(PromotionBean bean) {
                // Stored before the data check, so the total income row opens even when the
                // response carries no data.
                mBean = bean;
                if (bean.getData() != null) {
                    cashout_sum = bean.getData().getCashout_sum();
                    month_reward = bean.getData().getMonth_reward();
                    month_amount = bean.getData().getMonth_amount();
                    month_salary = bean.getData().getMonth_salary();
                    income.setText("￥" + month_salary);
                    String inviteCode = bean.getData().getInvite_code();
                    myInviteCode.setText(inviteCode);

                    total_salary = bean.getData().getTotal_salary();
                    // The total salary is passed through DecimalUtil.formatTwoDecimals before
                    // display, while the month salary is shown as received.
                    String s = DecimalUtil.formatTwoDecimals(total_salary);
                    tvIncomeMoney.setText("￥" + s);

                    int total_amount = bean.getData().getTotal_amount();
                    // The total invited count is an int, shown with a suffix appended.
                    tvInvitePeople.setText(total_amount + "人");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_month_income:
                Intent intentMonthIncome = new Intent(CityPartnerActivity.this, MonthIncomeActivity.class);
                intentMonthIncome.putExtra("month_salary", month_salary);
                intentMonthIncome.putExtra("month_amount", month_amount);
                intentMonthIncome.putExtra("month_reward", month_reward);
                startActivity(intentMonthIncome);
                break;
            case R.id.my_invite_code:
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Copies whatever the code view currently shows, so before the response arrives it
                // copies the layout's initial text.
                clip.setText(myInviteCode.getText()); // 复制

                ToastUtil.showToast("复制成功，可以分享给您的朋友们了。");
                break;
            case R.id.re_income:
                if (mBean != null) {
                    Intent intentIncome = new Intent(CityPartnerActivity.this, TotalIncomeActivity.class);
                    intentIncome.putExtra("PromotionBean", mBean);
                    startActivity(intentIncome);
                }
                break;
            case R.id.re_invite_people:
                Intent intentInvite = new Intent(CityPartnerActivity.this, TotalInvitePeopleWebActivity.class);
                startActivity(intentInvite);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_share:
                String inviteJson = (String) PreferenceUtil.getPreference("userinfo", "");
                // A non-empty cache is parsed locally; only an empty cache triggers a network
                // fetch.
                if (!TextUtils.isEmpty(inviteJson)) {
                    UserInfoBean bean = GsonUtils.fromJson(inviteJson, UserInfoBean.class);
                    if (bean != null) {
                        String name = bean.getData().getDisplayname();
                        int uid = bean.getData().getUid();
                        chooseShareWay(name, uid);
                    }
                } else {
                    RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
                        @Override
                        public void downDataSuccess(UserInfoBean repository) {
                            if (repository != null && repository.getData() != null) {
                                String name = repository.getData().getDisplayname();
                                int uid = repository.getData().getUid();
                                chooseShareWay(name, uid);
                            }
                        }

                        // A failed fetch does nothing, so no share dialog opens and no message is
                        // shown.
                        @Override
                        public void downDataFailed(Exception e) {
                            ;
                        }
                    });
                }
                break;
        }
    }

    /**
     * Opens ShareDialog and forwards the chosen way, along with the captured name and uid; nothing
     * is shared unless a way is picked.
     */
    private void chooseShareWay(final String name, final int uid) {
        ShareDialog shareDialog = new ShareDialog(CityPartnerActivity.this);
        shareDialog.setShareClickListener(new ShareDialog.OnClickListener() {
            @Override
            public void getShareClickListener(int way) {
                setShareParameter(name, uid, way);
            }
        });
        shareDialog.show();
    }

    private void setShareParameter(String name, int uid, int way) {
        WxShareHelper wxShareHelper = WxShareHelper.getInstance(CityPartnerActivity.this);
        // The link is ApiUrls.SHARE_URL with the uid appended, so uid 42 gives SHARE_URL followed
        // by "42". The display name goes into the title, and the launcher icon is used as the
        // thumbnail.
        WxShareHelper.ShareContent shareContent = wxShareHelper.webpageContent("我是Relax城市合伙人"
                        + ""+ name +"，我们需要你!", "加入全球华人服务对接平台，开启一扇通向世界的大门",
                ApiUrls.SHARE_URL + uid,
                R.mipmap.ic_launcher);
        wxShareHelper.share(shareContent, way);
    }

}
