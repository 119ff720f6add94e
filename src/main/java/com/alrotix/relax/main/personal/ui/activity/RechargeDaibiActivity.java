/*
 * Recharge screen for R币. onCreate wires the views and loads the package list, onResume refreshes
 * the balance, and the recharge button asks for a payment channel before a charge is created.
 * dataList is shared by check, the grid adapter and callPayment, and the checked flag on each bean
 * marks the selected package. callPayment stores the amount and bonus in fields because the
 * payment result arrives later in onActivityResult, which hands it to showMsg. On success, showMsg
 * adds those fields to the last known balance and shows the total in a CustomDialog.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.personal.bean.AccountInfoBean;
import com.alrotix.relax.main.personal.bean.ChargeBean;
import com.alrotix.relax.main.personal.bean.DaibiPriceBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CustomDialog;
import com.alrotix.relax.main.widget.CustomGridView;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.pingplusplus.android.Pingpp;

import java.util.List;

/**
 * Buys R币 for the user's own account: the packages from getDaibiPrice, paid through Ping++ as
 * RechargeEnterPriceDaibiActivity does for an enterprise.
 */
public class RechargeDaibiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Channel codes sent to createCharge: the dialog item at index 0 maps to CHANNEL_WECHAT, and
     * every other index maps to CHANNEL_ALIPAY.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private CustomGridView graidview;
    private MyAdapter myAdapter;
    /**
     * Null until getDaibiPrice returns a non-empty list; the recharge click checks this before
     * opening the channel dialog.
     */
    private List<DaibiPriceBean.DataBean> dataList;
    private TextView tvDaibi;
    private TextView tvRedDollar;
    private TextView tvRedRmb;
    private TextView tvRedDiscount;
    /**
     * Balance text from getAccountInfo, reloaded on every onResume; showMsg parses it as an int.
     */
    private String daibi;
    private int daiBiAmount;
    private int bonus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_daibi);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.main_title)).setText("R币充值");
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setText("历史记录");
        tvDaibi = (TextView) findViewById(R.id.tv_daibi);
        graidview = (CustomGridView) findViewById(R.id.graidview);
        tvRedDollar = (TextView) findViewById(R.id.tv_red_dollar);
        tvRedRmb = (TextView) findViewById(R.id.tv_red_rmb);
        tvRedDiscount = (TextView) findViewById(R.id.tv_red_discount);
        btnBack.setOnClickListener(this);
        submit.setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        initData();
    }

    private void initData() {
        showProgressBar();
        RelaxApi.getInstance().getDaibiPrice(new OnDownLoadListener<DaibiPriceBean>() {
            @Override
            public void onSuccess(DaibiPriceBean priceBean) {
                hideProgressBar();
                dataList = priceBean.getData();
                // A null or empty list is reported through its status and leaves the grid without
                // an adapter, so nothing can be picked.
                if (dataList == null || dataList.isEmpty()) {
                    ErrorCodeHandler.showErrorMessage(priceBean.getStatus());
                    return;
                }
                // The first package is checked before the adapter exists, so the first draw
                // already shows one selected radio button and filled price labels.
                check(0);
                myAdapter = new MyAdapter();
                graidview.setAdapter(myAdapter);
                graidview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // check changes only the flags and labels; notifyDataSetChanged is what
                        // makes the radio buttons redraw.
                        check(position);
                        myAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Checks exactly one package and shows its prices.
     */
    private void check(int position) {
        // Clearing every flag first keeps exactly one checked. For example, with three packages
        // and position 2, the flags end as false, false, true.
        for (DaibiPriceBean.DataBean bean : dataList) {
            bean.setChecked(false);
        }
        DaibiPriceBean.DataBean bean = dataList.get(position);
        bean.setChecked(true);
        // Both prices are formatted to two decimals; the discount text is shown as received.
        tvRedDollar.setText(DecimalUtil.formatTwoDecimals(bean.getPrice_usd()));
        tvRedRmb.setText(DecimalUtil.formatTwoDecimals(bean.getPrice_cny()));
        tvRedDiscount.setText(bean.getDiscount());
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new row with the application
            // context.
            View view = View.inflate(RelaxApp.getContext(), R.layout.item_daibi_price, null);
            DaibiPriceBean.DataBean bean = dataList.get(position);
            ((TextView) view.findViewById(R.id.tv_r_1)).setText(bean.getDaibi_amount() + "R币");
            ((TextView) view.findViewById(R.id.tv_bonus_1)).setText("赠送：" + bean.getBonus() + "R币");
            ((RadioButton) view.findViewById(R.id.radiobutton)).setChecked(bean.isChecked());
            return view;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the balance is reloaded after returning from the history page or
        // from payment. A failure keeps the last shown value.
        RelaxApi.getInstance().getAccountInfo(new OnDownLoadListener<AccountInfoBean>() {
            @Override
            public void onSuccess(AccountInfoBean bean) {
                if (bean.getData() != null) {
                    daibi = bean.getData().getDaibi();
                    tvDaibi.setText(daibi);
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.submit:
                startActivity(new Intent(this, RbiHistoryWebActivity.class));
                break;
            case R.id.tv_recharge:
                // With no packages there is nothing to charge, so the tap is ignored.
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("选择付款方式");
                dialog.setItems(new String[]{"微信", "支付宝"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPayment(which == 0 ? CHANNEL_WECHAT : CHANNEL_ALIPAY);
                    }
                });
                dialog.show();
                break;
        }
    }

    private void callPayment(String channel) {
        DaibiPriceBean.DataBean checkedBean = null;
        // The loop keeps the last checked bean; once the list has loaded, check guarantees there
        // is one.
        for (DaibiPriceBean.DataBean bean : dataList) {
            if (bean.isChecked()) {
                checkedBean = bean;
            }
        }
        // Kept for showMsg, which adds the package to the balance after a successful payment.
        daiBiAmount = Integer.parseInt(checkedBean.getDaibi_amount());
        bonus = Integer.parseInt(checkedBean.getBonus());
        showProgressBar();
        // createCharge gets the package amount, the channel, a fixed 0 and the CNY price string.
        // The returned data goes to Pingpp.createPayment, whose outcome comes back through
        // onActivityResult.
        RelaxApi.getInstance().createCharge(daiBiAmount, channel, 0, checkedBean.getPrice_cny(), new OnDownLoadListener<ChargeBean>() {
            @Override
            public void onSuccess(ChargeBean chargeBean) {
                hideProgressBar();
                // Payment starts only when data is present and the status is 10000; anything else
                // goes to ErrorCodeHandler.
                if (chargeBean.getData() != null && chargeBean.getStatus() == 10000) {
                    Pingpp.createPayment(RechargeDaibiActivity.this, chargeBean.getData());
                } else {
                    ErrorCodeHandler.showErrorMessage(chargeBean.getStatus());
                }
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
                // A network failure shows a busy toast here, unlike the silent failures of the
                // other calls in this screen.
                ToastUtil.showToast("服务器正忙，请稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a Ping++ result with RESULT_OK reaches showMsg; any other result shows nothing.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            showMsg(data.getExtras().getString("pay_result"));
        }
    }

    private void showMsg(String result) {
        // A result string outside the four cases leaves msg empty and isSuccess false, so the
        // dialog still opens, with no text.
        String msg = "";
        boolean isSuccess = false;
        switch (result) {
            case "success":
                msg = "支付成功";
                isSuccess = true;
                break;
            case "fail":
                msg = "支付失败";
                break;
            case "cancel":
                msg = "取消支付";
                break;
            case "invalid":
                msg = "请安装微信客户端";
                break;
        }
        if (isSuccess) {
            // For example, balance "120" and a package of 100 with bonus 10 give "230". This local
            // sum is shown until onResume reloads the balance.
            daibi = String.valueOf(Integer.parseInt(daibi) + daiBiAmount + bonus);
        }
        // The dialog gets the balance whatever the outcome; on failure it is the unchanged value.
        final CustomDialog dialog = new CustomDialog(this, isSuccess, msg, daibi);
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doBack() {
                dialog.dismiss();
            }
        });
    }
}
