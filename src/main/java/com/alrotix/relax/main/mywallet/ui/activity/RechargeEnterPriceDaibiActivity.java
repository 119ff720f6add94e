/*
 * Shows the R币 recharge packages loaded from the server in a grid, lets the user pick one, and
 * pays for it through WeChat or Alipay. initData fetches the price list. handlePriceList fills
 * dataList, marks the first package checked and binds the adapter, and grid clicks move the
 * checked flag. onResume fetches the account balance into daibi. Tapping tv_recharge picks a
 * channel, then callPayment creates a charge from the checked package and handleCharge passes it
 * to the Pingpp SDK. The SDK's result comes back through onActivityResult to showMsg, which adds
 * the bought amount and bonus to the balance and shows it in a dialog.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.mywallet.bean.EnterPriceOwner;
import com.alrotix.relax.main.personal.bean.ChargeBean;
import com.alrotix.relax.main.personal.bean.DaibiPriceBean;
import com.alrotix.relax.main.personal.ui.activity.PaypalActivity;
import com.alrotix.relax.main.personal.ui.activity.RbiHistoryWebActivity;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CustomDialog;
import com.alrotix.relax.main.widget.CustomGridView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.pingplusplus.android.Pingpp;

import java.util.List;

/**
 * Activity that is pushed onto and removed from ActivityStack, and listens for clicks on back,
 * history and recharge.
 */
public class RechargeEnterPriceDaibiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private CustomGridView graidview;
    private MyAdapter myAdapter;
    /**
     * Package list shared by the adapter, the grid click handler and the payment code; the package
     * whose checked flag is set is the one that gets paid for.
     */
    private List<DaibiPriceBean.DataBean> dataList;
    private TextView tvRedDollar;
    private TextView tvRedRmb;
    private TextView tvRedDiscount;
    private TextView tvRecharge;
    private TextView submit;
    /**
     * Static, so all instances of this activity share it; the channel dialog sets it just before
     * each callPayment call.
     */
    private static String CHANNEL;
    private TextView tvDaibi;
    /**
     * Balance text from the last successful account request, replaced by the computed new balance
     * after a successful payment.
     */
    private String daibi;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Package amount and bonus of the last charge created by callPayment; showMsg adds both to the
     * balance when the payment result returns.
     */
    private int daiBiAmount;
    private int bonus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_enter_price_daibi);
        // Paired with removeActivity in onDestroy, so ActivityStack holds this activity only while
        // it exists.
        ActivityStack.getInstance().push(this);
        initView();
        // Runs after initView because the price callback writes into the views that initView looks
        // up.
        initData();
    }



    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("R币充值");
        submit = (TextView) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setText("历史记录");

        tvDaibi = (TextView) findViewById(R.id.tv_daibi);
        graidview = (CustomGridView) findViewById(R.id.graidview);
        tvRedDollar = (TextView) findViewById(R.id.tv_red_dollar);
        tvRedRmb = (TextView) findViewById(R.id.tv_red_rmb);
        tvRedDiscount = (TextView) findViewById(R.id.tv_red_discount);
        tvRecharge = (TextView) findViewById(R.id.tv_recharge);

        btnBack.setOnClickListener(this);
        submit.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }


    private void initData() {
        // Hidden again by handlePriceList on success or by onFailed.
        showProgressBar();
        //请求数据
        RelaxApi.getInstance().getDaibiPrice(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object response) {

                DaibiPriceBean priceBean = (DaibiPriceBean) response;
                handlePriceList(priceBean);
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
            }
        });

    }

    private void handlePriceList(DaibiPriceBean p) {
        dataList = p.getData();
        // The first package is preselected, and its USD price, CNY price and discount fill the
        // summary views.
        final DaibiPriceBean.DataBean bean = dataList.get(0);
        tvRedDollar.setText(DecimalUtil.formatTwoDecimals(bean.getPrice_usd()));
        tvRedRmb.setText(DecimalUtil.formatTwoDecimals(bean.getPrice_cny()));
        tvRedDiscount.setText(bean.getDiscount());
        bean.setChecked(true);
        // The bean is the same object already in the list, so setting it back leaves the list
        // contents unchanged.
        dataList.set(0, bean);
        // The adapter keeps this same list reference, so flag changes made later to dataList
        // appear after notifyDataSetChanged.
        myAdapter = new MyAdapter(dataList);
        graidview.setAdapter(myAdapter);
        hideProgressBar();

        //graidview点击字段
        graidview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears every flag first so that exactly one package stays checked after the
                // click.
                for (int i = 0; i < dataList.size(); i++) {
                    DaibiPriceBean.DataBean bean = dataList.get(i);
                    bean.setChecked(false);
                    dataList.set(i, bean);
                }
                final DaibiPriceBean.DataBean bean = dataList.get(position);
                bean.setChecked(true);
                dataList.set(position, bean);
                // Redraws every row so the radio buttons follow the new flags.
                myAdapter.notifyDataSetChanged();
                // The summary views switch to the clicked package's prices and discount.
                tvRedDollar.setText(DecimalUtil.formatTwoDecimals(bean.getPrice_usd()));
                tvRedRmb.setText(DecimalUtil.formatTwoDecimals(bean.getPrice_cny()));
                tvRedDiscount.setText(bean.getDiscount());

            }
        });

    }

    //填充GridView
    class MyAdapter extends BaseAdapter {
        private List<DaibiPriceBean.DataBean> mList;
        private RadioButton radiobutton;
        private ImageView imgDai1;
        private TextView tvR1;
        private TextView tvBonus1;

        public MyAdapter(List<DaibiPriceBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so the radio
            // button always reflects the current flag.
            View view = View.inflate(RelaxApp.getContext(), R.layout.item_daibi_price, null);
            radiobutton = (RadioButton) view.findViewById(R.id.radiobutton);
            imgDai1 = (ImageView) view.findViewById(R.id.img_dai_1);
            tvR1 = (TextView) view.findViewById(R.id.tv_r_1);
            tvBonus1 = (TextView) view.findViewById(R.id.tv_bonus_1);

            // The position only chooses the image, from img_dai_1 to img_dai_6; each case sets the
            // amount text, the bonus text and the radio state in the same way.
            switch (position) {
                case 0:
                    imgDai1.setImageResource(R.drawable.img_dai_1);
                    tvR1.setText(mList.get(position).getDaibi_amount() + "R币");
                    tvBonus1.setText("赠送：" + mList.get(position).getBonus() + "R币");
                    if (mList.get(position).isChecked()) {
                        radiobutton.setChecked(true);
                    } else {
                        radiobutton.setChecked(false);
                    }
                    break;
                case 1:
                    imgDai1.setImageResource(R.drawable.img_dai_2);
                    tvR1.setText(mList.get(position).getDaibi_amount() + "R币");
                    tvBonus1.setText("赠送：" + mList.get(position).getBonus() + "R币");
                    if (mList.get(position).isChecked()) {
                        radiobutton.setChecked(true);
                    } else {
                        radiobutton.setChecked(false);
                    }
                    break;
                case 2:
                    imgDai1.setImageResource(R.drawable.img_dai_3);
                    tvR1.setText(mList.get(position).getDaibi_amount() + "R币");
                    tvBonus1.setText("赠送：" + mList.get(position).getBonus() + "R币");
                    if (mList.get(position).isChecked()) {
                        radiobutton.setChecked(true);
                    } else {
                        radiobutton.setChecked(false);
                    }
                    break;
                case 3:
                    imgDai1.setImageResource(R.drawable.img_dai_4);
                    tvR1.setText(mList.get(position).getDaibi_amount() + "R币");
                    tvBonus1.setText("赠送：" + mList.get(position).getBonus() + "R币");
                    if (mList.get(position).isChecked()) {
                        radiobutton.setChecked(true);
                    } else {
                        radiobutton.setChecked(false);
                    }
                    break;
                case 4:
                    imgDai1.setImageResource(R.drawable.img_dai_5);
                    tvR1.setText(mList.get(position).getDaibi_amount() + "R币");
                    tvBonus1.setText("赠送：" + mList.get(position).getBonus() + "R币");
                    if (mList.get(position).isChecked()) {
                        radiobutton.setChecked(true);
                    } else {
                        radiobutton.setChecked(false);
                    }
                    break;
                case 5:
                    imgDai1.setImageResource(R.drawable.img_dai_6);
                    tvR1.setText(mList.get(position).getDaibi_amount() + "R币");
                    tvBonus1.setText("赠送：" + mList.get(position).getBonus() + "R币");
                    if (mList.get(position).isChecked()) {
                        radiobutton.setChecked(true);
                    } else {
                        radiobutton.setChecked(false);
                    }
                    break;
            }
            return view;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is fetched again when this screen returns from the
        // payment or history screen.
        requestAccountInfo();
    }

    private void requestAccountInfo() {
        RelaxApi.getInstance().getEnterpriseOwner(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object response) {

                EnterPriceOwner owner = (EnterPriceOwner) response;
                handleOwner(owner);
            }

            // On failure nothing changes, so daibi keeps its last value or stays null.
            @Override
            public void onFailed(Exception e) {

            }

        });
    }


    private void handleOwner(EnterPriceOwner owner) {
        if (owner != null) {
            // The balance is taken as text and used for display; showMsg later parses it as an
            // integer.
            String be = owner.getData().getDaibi_account().getBalance();
            daibi = be;
            tvDaibi.setText(be);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_recharge:
                // The index order here matches the cases of the switch below: 0 is WeChat and 1 is
                // Alipay.
                final String items[] = {"微信", "支付宝"};
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("选择付款方式");
                //    指定下拉列表的显示数据
                dialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The channel has to be set before callPayment, which sends
                                // CHANNEL to the server.
                                CHANNEL = CHANNEL_WECHAT;
                                callPayment();
                                break;
                            case 1:
                                CHANNEL = CHANNEL_ALIPAY;
                                callPayment();
                                break;
                        }
                    }
                });
                dialog.show();
                break;

            case R.id.submit:
                Intent intent = new Intent(this, RbiHistoryWebActivity.class);
                // Opens the recharge history with an "ent" extra.
                intent.putExtra("ent","ent");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取交易参数
     *
     */
    private void getPayPalTrade() {
        // Parses the checked package's amount and USD price, requests a trade with payDaibi, and
        // on success handlePayResponse opens PaypalActivity.
        final DaibiPriceBean.DataBean checkedBean = getcheckedData(dataList);
        int goodsCount = Integer.parseInt(checkedBean.getDaibi_amount());
        float total_fee = Float.parseFloat(checkedBean.getPrice_usd());
            showProgressBar();
            RelaxApi.getInstance().payDaibi(goodsCount, total_fee, "0", new OnDownLoadListener() {
                @Override
                public void onSuccess(Object response) {
                    CommonResponseBean bean = (CommonResponseBean) response;
                    handlePayResponse(bean, checkedBean);
                }
                @Override
                public void onFailed(Exception e) {
                    hideProgressBar();
                }
        });
    }


    private void handlePayResponse(CommonResponseBean responBean, DaibiPriceBean.DataBean checkedBean) {
        hideProgressBar();

        // The response data is cast to String and used as the trade number passed to
        // PaypalActivity along with the package's product id.
        String trade_sn = (String) responBean.getData();
        String product_id = checkedBean.getProduct_id();
        Intent intent = new Intent(this, PaypalActivity.class);
        intent.putExtra("trade_sn", trade_sn);
        intent.putExtra("product_id", product_id);
        startActivity(intent);
    }


    /**
     * 设置服务器交易参数
     */
    private void callPayment() {

        // Hidden on every path: the early return, onFailed, or handleCharge.
        showProgressBar();

        // getcheckedData returns null if no package is checked or the price list never loaded. In
        // that case no charge is created.
        DaibiPriceBean.DataBean checkedBean = getcheckedData(dataList);
        if (checkedBean == null) {
            hideProgressBar();
            return;
        }

        // The amount and bonus must be integer strings, or Integer.parseInt throws
        // NumberFormatException before any request is sent.
        daiBiAmount = Integer.parseInt(checkedBean.getDaibi_amount());

        int bonus1 = Integer.parseInt(checkedBean.getBonus());

        // The CNY price is passed to the server unchanged as a string.
        String amount = checkedBean.getPrice_cny();

        // Stored in fields so that showMsg, which runs after the payment screen returns, can
        // credit the balance.
        bonus = bonus1;

        RelaxApi.getInstance().createEnterpriseCharge(daiBiAmount, CHANNEL, amount, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object response) {
                ChargeBean bean = (ChargeBean) response;
                handleCharge(bean);
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
                ToastUtil.showToast("服务器正忙，请稍后再试");
            }
        });

    }


    /**
     * 充值回调
     *
     * @param chargeBean
     */
    private void handleCharge(ChargeBean chargeBean) {
        hideProgressBar();
        if (chargeBean != null) {
            // Only status 10000 with non-null data counts as a created charge; any other status is
            // passed to ErrorCodeHandler for a message.
            if (chargeBean.getData() != null && chargeBean.getStatus() == 10000) {
                String chargeStr = chargeBean.getData();
                // Pingpp opens the payment flow and returns its result to onActivityResult with
                // Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(this, chargeStr);
            } else {
                ErrorCodeHandler.showErrorMessage(chargeBean.getStatus());
            }
        }

    }


    /**
     * Returns the first checked package, or null when the list is null or no flag is set.
     */
    private DaibiPriceBean.DataBean getcheckedData(List<DaibiPriceBean.DataBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    return list.get(i);
                }
            }

        }
        return null;
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                // Only pay_result is used; the error and extra messages are read but not shown.
                showMsg(result);
            }
        }
    }

    public void showMsg(String result) {

        String msg = "";
        // Set to true only for "success"; a result that matches no case leaves msg empty and
        // counts as not successful.
        boolean isSuccess = false;
        /**
         * result：支付结果，通过返回的 Intent 获取，字符串（String）类型，可能包含以下值：

         success：代表支付成功
         fail：代表支付失败
         cancel：代表支付取消
         invalid：代表支付插件不存在
         */
        switch (result) {
            case "success":
                msg = "支付成功";
                isSuccess = true;

                break;
            case "fail":
                isSuccess = false;
                msg = "支付失败";

                break;
            case "cancel":
                isSuccess = false;
                msg = "取消支付";

                break;
            case "invalid":
                msg = "请安装微信客户端";
                isSuccess = false;

                break;

        }



        // Parses the balance text last set by handleOwner, which runs only after the account
        // request in onResume succeeds. If that request has not yet returned, daibi is still null
        // and counts as 0. The parse runs before the success check, so a non-numeric
        // balance fails even for a failed or cancelled payment.
        int balance = daibi == null ? 0 : Integer.parseInt(daibi);
        // Worked example: a balance of "100" with daiBiAmount 50 and bonus 5 gives "155".
        String value = String.valueOf(balance + daiBiAmount + bonus);
        if (isSuccess){
            // On any other result daibi keeps the balance from the server, so the dialog shows the
            // unchanged figure.
            daibi = value;
        }


        // The dialog receives the success flag, the message and the balance text to display.
        final CustomDialog dialog = new CustomDialog(this, isSuccess, msg, daibi);
        dialog.show();

        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doBack() {
                // The back button in the dialog only closes the dialog and leaves the activity
                // open.
                dialog.dismiss();
            }

        });



    }
}
