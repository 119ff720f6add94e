/*
 * Shows one approved employee's order statistics and lets the enterprise owner authorize or revoke
 * the employee's use of enterprise R coins, delete the employee, or open detail screens. onCreate
 * reads the staff uid, an authorization-state label and a serialized employee record from the
 * launching intent, then calls initView and initData in that order. Toggle and delete actions each
 * open a CommonDialog whose confirm callback shows the progress bar and calls a RelaxApi method.
 * The callback hides the progress bar and, on status 10000, updates the toggle text or finishes
 * the screen. Each row click starts another activity with the staff uid as the "uid" extra.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceEmployeeListBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CommonDialog;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;

public class HasApprovedEmployeInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView commonButton;
    private SimpleDraweeView imgHeader;
    private TextView tvName;
    private RelativeLayout reRobCount;
    private RelativeLayout reCostEnterDaibi;
    private RelativeLayout reFinishCount;
    private RelativeLayout reIncomeMoney;
    private RelativeLayout reEvaluate;
    /**
     * Authorization label from the intent ("已授权" authorized, "未授权" unauthorized, "待授权" pending).
     * It sets only the toggle's first text; later toggles change the TextView text, not this
     * field.
     */
    private String state;
    /**
     * Employee record deserialized from the "data" extra. initView and initData dereference it and
     * its user without checks, so the caller must supply a non-null record with a non-null user.
     */
    private EnterPriceEmployeeListBean.DataBean data;
    private TextView tvRecharge;
    private TextView tvDanCount;
    private TextView tvCostDaibi;
    private TextView tvFinishDanCount;
    private TextView tvTotalIncome;
    private TextView tvEvaluateCount;
    /**
     * Uid of the employee shown here. It is sent to every API call and passed on to every detail
     * screen.
     */
    private String staff_uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_approved_employe_info);
        // The extras must be read before initView, because initView uses data and state right
        // away.
        staff_uid=getIntent().getStringExtra("staff_uid");
        state=getIntent().getStringExtra("state");
        data= (EnterPriceEmployeeListBean.DataBean) getIntent().getSerializableExtra("data");
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }
    private void initView() {
        btnBack= (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle= (TextView) findViewById(R.id.main_title);
        // The title is the display name followed by "抢单详情" (order-grab details).
        mainTitle.setText(data.getUser().getDisplayname()+"抢单详情");
        commonButton= (TextView) findViewById(R.id.common_button);
        commonButton.setText("删除员工");
        commonButton.setVisibility(View.VISIBLE);
        imgHeader= (SimpleDraweeView) findViewById(R.id.img_header);
        tvName= (TextView) findViewById(R.id.tv_name);
        reRobCount= (RelativeLayout) findViewById(R.id.re_rob_count);
        reCostEnterDaibi= (RelativeLayout) findViewById(R.id.re_cost_enter_daibi);
        reFinishCount= (RelativeLayout) findViewById(R.id.re_finish_count);
        reIncomeMoney= (RelativeLayout) findViewById(R.id.re_income_money);
        reEvaluate= (RelativeLayout) findViewById(R.id.re_evaluate);
        tvRecharge= (TextView) findViewById(R.id.tv_recharge);
        tvDanCount= (TextView) findViewById(R.id.tv_dan_count);
        tvCostDaibi= (TextView) findViewById(R.id.tv_cost_daibi);
        tvFinishDanCount= (TextView) findViewById(R.id.tv_finish_dan_count);
        tvTotalIncome= (TextView) findViewById(R.id.tv_total_income);
        tvEvaluateCount= (TextView) findViewById(R.id.tv_evaluate_count);
        // A Java switch on a null String throws NullPointerException, so a launch without a
        // "state" extra crashes here. A value matching no case leaves tvRecharge as the layout
        // defines it.
        switch (state){
            // Already authorized, so the toggle offers "取消授权" (revoke authorization).
            case "已授权":
                tvRecharge.setVisibility(View.VISIBLE);
                tvRecharge.setText("取消授权");
                break;
            // The unauthorized and pending states both fall through to offer "授权" (authorize).
            case "未授权":
            case "待授权":
                tvRecharge.setVisibility(View.VISIBLE);
                tvRecharge.setText("授权");
                break;
        }
        btnBack.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        imgHeader.setOnClickListener(this);
        reRobCount.setOnClickListener(this);
        reCostEnterDaibi.setOnClickListener(this);
        reFinishCount.setOnClickListener(this);
        reIncomeMoney.setOnClickListener(this);
        reEvaluate.setOnClickListener(this);
    }

    /**
     * Fills the header and the five statistic rows from the record. Each value gets a unit suffix,
     * so a fetched amount of 3 shows as "3单".
     */
    private void initData() {
        imgHeader.setImageURI(data.getUser().getAvatar());
        tvName.setText(data.getUser().getDisplayname());
        tvDanCount.setText(data.getFetched_amount()+"单");
        tvCostDaibi.setText(data.getDaibi_used_amount()+"R币");
        tvFinishDanCount.setText(data.getOrders_amount()+"单");
        String salary_sum = data.getSalary_sum();
        // The salary sum goes through DecimalUtil.formatTwoDecimals before "元" is appended, unlike
        // the other counts, which are concatenated as they are.
        tvTotalIncome.setText(DecimalUtil.formatTwoDecimals(salary_sum)+"元");
        tvEvaluateCount.setText(data.getReviewed_amount()+"条");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_header:
                Intent intentDetial=new Intent(HasApprovedEmployeInfoActivity.this, EmployeeInfoDetialActivity.class);
                intentDetial.putExtra("uid", staff_uid);
                startActivity(intentDetial);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_recharge:
                // The branch follows the toggle's current text, not the state field. After a
                // successful call flips the text, the next tap takes the opposite branch without
                // reopening the screen.
                switch (tvRecharge.getText().toString().trim()){
                    case "取消授权":
                        new CommonDialog.Builder(HasApprovedEmployeInfoActivity.this)
                                .setTitle("提示信息")
                                .setContent("取消授权后该员工\n不可使用企业R币抢单")
                                .setSureText("确定")
                                .setContentListener(new CommonDialog.Builder.onGetContentListener() {
                                    @Override
                                    public void click(String msg) {
                                        showProgressBar();
                                        // The revoke path calls getStaffInfoOther with the staff
                                        // uid. The response object is cast straight to
                                        // CommonResponseBean.
                                        RelaxApi.getInstance().getStaffInfoOther(staff_uid, new OnDownLoadListener() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                handleResponse((CommonResponseBean)object);
                                            }

                                            public void handleResponse(CommonResponseBean o) {
                                                hideProgressBar();
                                                if (o!=null){
                                                    // Only status 10000 flips the toggle to "授权". Other
                                                    // statuses and a null response only hide the
                                                    // progress bar, so the toggle keeps its text.
                                                    if (o.getStatus()==10000){
                                                        ToastUtil.showToast("取消授权成功");
                                                        tvRecharge.setVisibility(View.VISIBLE);
                                                        tvRecharge.setText("授权");
                                                    }
                                                }
                                            }

                                            // A failed request only hides the progress bar. No
                                            // message is shown and the toggle text is left
                                            // unchanged.
                                            @Override
                                            public void onFailed(Exception e) {
                                                hideProgressBar();
                                            }
                                        });
                                    }
                                })
                                .create().show();
                        break;
                    case "授权":
                        new CommonDialog.Builder(HasApprovedEmployeInfoActivity.this)
                                .setTitle("提示信息")
                                .setContent("授权后该员工\n可用企业R币抢单")
                                .setSureText("确定")
                                .setContentListener(new CommonDialog.Builder.onGetContentListener() {
                                    @Override
                                    public void click(String msg) {
                                        showProgressBar();
                                        // The authorize path mirrors the revoke path but calls
                                        // getStaffInfo. On status 10000 it flips the toggle to
                                        // "取消授权".
                                        RelaxApi.getInstance().getStaffInfo(staff_uid, new OnDownLoadListener() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                handleResponse((CommonResponseBean)object);
                                            }

                                            public void handleResponse(CommonResponseBean o) {
                                                hideProgressBar();
                                                if (o!=null){
                                                    if (o.getStatus()==10000){
                                                        ToastUtil.showToast("授权成功");
                                                        tvRecharge.setVisibility(View.VISIBLE);
                                                        tvRecharge.setText("取消授权");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailed(Exception e) {
                                                hideProgressBar();
                                            }
                                        });

                                    }
                                })
                                .create().show();
                        break;
                }

                break;
            // The fetched-orders row and the finished-orders row open the same list activity. This
            // row sends no "type" extra, while the finished row sends "done".
            case R.id.re_rob_count:
                Intent intent=new Intent(HasApprovedEmployeInfoActivity.this, EmployeeFetchedListActivity.class);
                intent.putExtra("uid", staff_uid);
                startActivity(intent);
                break;
            // The R-coin-spent row and the income row share the web view activity. Only this row
            // adds type "cost_daibi" to tell the two apart.
            case R.id.re_cost_enter_daibi:
                Intent intent1=new Intent(HasApprovedEmployeInfoActivity.this, EmployeeTotalInComeWebViewActivity.class);
                intent1.putExtra("uid", staff_uid);
                intent1.putExtra("type","cost_daibi");
                startActivity(intent1);
                break;
            case R.id.re_finish_count:
                Intent intent2=new Intent(HasApprovedEmployeInfoActivity.this, EmployeeFetchedListActivity.class);
                intent2.putExtra("uid", staff_uid);
                intent2.putExtra("type","done");
                startActivity(intent2);
                break;
            case R.id.re_income_money:
                Intent intent3=new Intent(HasApprovedEmployeInfoActivity.this, EmployeeTotalInComeWebViewActivity.class);
                intent3.putExtra("uid", staff_uid);
                startActivity(intent3);
                break;
            case R.id.re_evaluate:
                Intent intent4=new Intent(HasApprovedEmployeInfoActivity.this, EmployeReViewActivity.class);
                intent4.putExtra("uid", staff_uid);
                startActivity(intent4);
                break;
            // Deletion asks for confirmation first. Only status 10000 closes this screen.
            case R.id.common_button:
                //删除员工
                new CommonDialog.Builder(HasApprovedEmployeInfoActivity.this)
                        .setTitle("提示信息")
                        .setContent("是否确定删除该员工")
                        .setSureText("确定")
                        .setContentListener(new CommonDialog.Builder.onGetContentListener() {
                            @Override
                            public void click(String msg) {
                                showProgressBar();
                                // submitStaffUids takes a list, so the single uid is wrapped in a
                                // one-element list.
                                ArrayList<String>uids=new ArrayList<>();
                                uids.add(staff_uid);
                                RelaxApi.getInstance().submitStaffUids(uids, new OnDownLoadListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        handleResponse((CommonResponseBean)object);
                                    }

                                    public void handleResponse(CommonResponseBean object) {
                                        hideProgressBar();
                                        if (object!=null){
                                            // On success the screen finishes, since the employee
                                            // it shows is gone.
                                            if (object.getStatus()== 10000){
                                                ToastUtil.showToast("删除成功");
                                                HasApprovedEmployeInfoActivity.this.finish();
                                            }else {
                                                // Non-success statuses are passed to
                                                // ErrorCodeHandler. A null response only hides the
                                                // progress bar.
                                                ErrorCodeHandler.showErrorMessage(object.getStatus());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(Exception e) {
                                        hideProgressBar();
                                    }
                                });
                            }
                        })
                        .create().show();
                break;

        }

    }
}
