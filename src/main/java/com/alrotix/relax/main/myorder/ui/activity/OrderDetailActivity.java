/*
 * Shows one service order to the customer and moves it to its next step. It reads the service
 * number from the launching intent and fetches the order. It then paints a row of five stage
 * markers, the price breakdown, the helper's details and the list of questions and answers. It
 * also sets Integer tags on the bottom and top-right buttons so the shared click handler knows
 * which action a tap means. Each action that changes the order (paying by app channel, by reward
 * balance or offline, confirming completion, cancelling, confirming a cancel) ends by fetching
 * again, so the screen is always rebuilt from the server's answer. A coupon count is fetched with
 * each load, and a coupon picked on the coupon screen is kept in a field and sent with the next
 * charge.
 */
package com.alrotix.relax.main.myorder.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.list.bean.ServerInfoBean;
import com.alrotix.relax.main.list.ui.activity.EvaluateActivity;
import com.alrotix.relax.main.messagecenter.ui.activity.ChattingDetailActivity;
import com.alrotix.relax.main.mywallet.bean.CouponListBean;
import com.alrotix.relax.main.mywallet.ui.activity.CouponListActivity;
import com.alrotix.relax.main.personal.bean.ChargeBean;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.CustomerInfoActivity;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.main.widget.ElasticScrollView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.pingplusplus.android.Pingpp;

import java.math.BigInteger;
import java.util.List;

/**
 * Registers itself with ActivityStack in onCreate and removes itself in onDestroy. A single
 * View.OnClickListener, this activity, serves every tappable view and dispatches by view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    /**
     * Top-right button. Its tag picks the action in onClick: 1 asks the server for a refund after
     * a confirmation dialog, and 2 opens the cancel-reason screen. A load sets tag 1 below trade
     * stage 102 and tag 2 from 102 up to 106, and the button is hidden from 107 on.
     */
    private TextView commonButton;
    private TextView mainTitle;
    private SwipeRefreshLayout refreshLayout;

    private TextView tvListName;
    private TextView payWay;
    //订单各阶段
    private TextView connect;
    /**
     * These five markers are recoloured by setPaidMethod, setLastStage and setEvaluateStage. In
     * each stage case the latest marker reached turns yellow, the earlier ones blue, and closed
     * quests turn them all gray.
     */
    private TextView pay;
    private TextView service;
    private TextView finish;
    private TextView evaluate;

    private TextView tvCreatetime;
    private TextView serviceTarget;

    private SimpleDraweeView imgHeader;//帮手头像
    private ImageView imgDeposit;
    private TextView tvName;
    private TextView tvPrice;
    private ImageView btnConnect;
    private ImageView textPhone;

    private ElasticScrollView elasticScrollView;

    private LinearLayout linClose;
    private TextView tvCloseTime;
    private TextView tvCloseReason;
    private TextView tvCloseMoney;
    private LinearLayout linCloseTime;
    private LinearLayout linCloseReason;
    private LinearLayout linCloseMoney;
    private LinearLayout linHelperPrice;
    private LinearLayout linRewardPrice;
    private LinearLayout linTobepaidPrice;
    private TextView helpPrice;
    private TextView rewardPrice;
    private TextView toBePaid;

    private CustomListView lvQuestion;

    private TextView tvPriceName;
    private TextView tvFinalPrice;
    /**
     * Bottom action button. Its Integer tag chooses the action in onClick: 1 pays, 2 confirms
     * completion, 3 opens evaluation and 4 confirms a cancel. The tags come from initData,
     * setPaidMethod and setEvaluateStage.
     */
    private Button commit;
    private RelativeLayout reCoupon;
    private TextView tvCouponPrice;

    private String trade_sn;//交易编号
    /**
     * Trade stage from the most recent load. setEvaluateStage reads this field instead of taking
     * it as a parameter, so it has to be assigned before that call.
     */
    private int trade_stage;
    /**
     * Taken from the launching intent and used for every load. trade_sn is filled in only after a
     * load that returns a trade order.
     */
    private String service_sn;//服务编号
    //接口返回数据bean类
    private ServerInfoBean mDataBean;
    private MyAdapter myAdapter;

    /**
     * Two-decimal service price shown in tvPrice. The payment methods read the amount back from
     * tvPrice's text rather than from this field.
     */
    private String local_real_price;
    private String margin_price_left;//悬赏金余额
    /**
     * Stays 0 until a load computes it from a quest order's balance. Value 1 offers WeChat, Alipay
     * or offline payment, and 2 offers the reward balance or offline. With 0 the pay button opens
     * no dialog.
     */
    private int toPayWay = 0;//支付途径

    /**
     * A static field, so every instance of the activity shares it. It is assigned just before
     * callPayment and passed straight into it.
     */
    private static String CHANNEL;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    private int couponNum;//可用代金券个数
    /**
     * Coupon returned by the usable-coupon screen under request code 1. While it is set, the
     * charge requests use createTradeCharge with its coupon id. callPayment sets it to null once
     * its charge request answers; useRewardToPay leaves it as it is.
     */
    private CouponListBean.DataBean message;
    /**
     * Amount due before any coupon. It is set only by a load below trade stage 102 that has a
     * quest order, and onActivityResult subtracts the chosen coupon's amount from it.
     */
    private String realFinalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Paired with removeActivity in onDestroy, so the stack entry lives exactly as long as
        // this activity.
        ActivityStack.getInstance().push(this);

        // Views must be bound and listeners attached before the first load, because the load
        // callback writes straight into these fields.
        initData();

        initViewWithData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initData() {
        service_sn = getIntent().getStringExtra("service_sn");
        // -1 means the caller passed no page. When a page is present it is set as the result
        // straight away, so the caller gets it back however this screen is left.
        int page = getIntent().getIntExtra("page", -1);
        if (page != -1) {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("page", page);
            setResult(Activity.RESULT_OK, dataIntent);
        }

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText("订单详情");

        commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setVisibility(View.VISIBLE);
        // The text and tag are filled in only after the order loads. Until then the tag is unset,
        // and onClick ignores the tap.
        commonButton.setText("");

        // Pull-to-refresh reloads the whole order through mOnRefreshListener.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(mOnRefreshListener);

        elasticScrollView = (ElasticScrollView) findViewById(R.id.elasticScrollView);
        tvListName = (TextView) findViewById(R.id.tv_list_name);
        //获取订单狀態
        payWay = (TextView) findViewById(R.id.pay_way);
        //根据支付途径设置4个按钮的背景
        connect = (TextView) findViewById(R.id.connect);
        pay = (TextView) findViewById(R.id.pay);
        service = (TextView) findViewById(R.id.service);
        finish = (TextView) findViewById(R.id.finish);
        evaluate = (TextView) findViewById(R.id.evaluate);

        tvCreatetime = (TextView) findViewById(R.id.tv_createtime);//创建日期
        serviceTarget = (TextView) findViewById(R.id.service_target);//服务标的
        imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);//帮手头像
        imgDeposit = (ImageView) findViewById(R.id.img_deposit);//保证金
        tvName = (TextView) findViewById(R.id.tv_name);//帮手姓名
        tvPrice = (TextView) findViewById(R.id.tv_price);//定价
        btnConnect = (ImageView) findViewById(R.id.btn_connect);//联系帮手
        textPhone = (ImageView) findViewById(R.id.text_phone);//电话帮手

        linClose = (LinearLayout) findViewById(R.id.lin_close);
        tvCloseTime = (TextView) findViewById(R.id.tv_close_time);
        tvCloseReason = (TextView) findViewById(R.id.tv_close_reason);
        tvCloseMoney = (TextView) findViewById(R.id.tv_close_money);
        linCloseTime = (LinearLayout) findViewById(R.id.lin_close_time);
        linCloseReason = (LinearLayout) findViewById(R.id.lin_close_reason);
        linCloseMoney = (LinearLayout) findViewById(R.id.lin_close_money);
        linHelperPrice = (LinearLayout) findViewById(R.id.lin_helper_price);
        helpPrice = (TextView) findViewById(R.id.help_price);
        linRewardPrice = (LinearLayout) findViewById(R.id.lin_reward_price);
        rewardPrice = (TextView) findViewById(R.id.reward_price);
        linTobepaidPrice = (LinearLayout) findViewById(R.id.lin_tobepaid_price);
        toBePaid = (TextView) findViewById(R.id.to_be_paid);

        lvQuestion = (CustomListView) findViewById(R.id.lv_question);

        tvPriceName = (TextView) findViewById(R.id.tv_price_name);
        tvFinalPrice = (TextView) findViewById(R.id.tv_final_price);
        commit = (Button) findViewById(R.id.commit);
        reCoupon = (RelativeLayout) findViewById(R.id.re_coupon);
        tvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);

        // All of these views share this activity as their click listener. onClick tells them apart
        // by view id.
        btnBack.setOnClickListener(this);
        commonButton.setOnClickListener(this);

        btnConnect.setOnClickListener(this);
        textPhone.setOnClickListener(this);
        imgHeader.setOnClickListener(this);
        commit.setOnClickListener(this);
        // Default tag, so a tap before any load reads tag 1. Because toPayWay is still 0 at that
        // point, the tap opens no dialog.
        commit.setTag(1);

        reCoupon.setOnClickListener(this);
    }

    /**
     * Schedules the spinner to stop after 500 ms and starts a reload. initViewWithData turns the
     * spinner on again at once and stops it when the answer arrives, so the delayed call only
     * hides it early if the request is still pending.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
            initViewWithData();
        }
    };

    /**
     * Fetches the order and repaints the whole screen. It runs on create, on pull-to-refresh and
     * after every action that changes the order, so every branch must set each view it touches. A
     * failed request stops the spinner and shows a message.
     */
    private void initViewWithData() {
        refreshLayout.setRefreshing(true);
        RelaxApi.getInstance().getServerInfo(service_sn, new OnDownLoadListener<ServerInfoBean>() {

            @Override
            public void onSuccess(ServerInfoBean model) {
                // 10000 is the success status used by every call in this screen. Any other status
                // stops the spinner and shows the error message.
                if (model.getStatus() == 10000) {
                    // Stored before the trade-order check, so the click handlers see the new bean
                    // even when the order turns out to be abnormal.
                    mDataBean = model;
                    if (mDataBean.getData().getTrade_order() == null) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showToast("订单异常");
                    } else {
                        //请求优惠券
                        getCouponListUsefulNum(mDataBean);
                        trade_sn = mDataBean.getData().getTrade_order().getTrade_sn();
                        refreshLayout.setRefreshing(false);

                        //职业类型
                        String tvListNameStr = model.getData().getJob().getName();
                        tvListName.setText(tvListNameStr);

                        // Decimal text. It is parsed with Double.valueOf below, so a non-numeric
                        // price throws inside this callback.
                        String service_price = model.getData().getService_price();

                        if (model.getData().getTrade_order() != null) {
                            //支付订单
                            trade_stage = model.getData().getTrade_order().getTrade_stage();
                            // A missing quest order counts as quest stage 0. Quest stage 3 or 4
                            // replaces the trade stage in setPaidMethod (deleted or closed) and
                            // skips the rating step. Every other quest stage leaves the trade
                            // stage in charge.
                            int review_stage = model.getData().getTrade_order().getReview_stage();
                            int quest_stage = model.getData().getQuest_order() != null
                                    ? model.getData().getQuest_order().getQuest_stage() : 0;
                            if (quest_stage == 4 || quest_stage == 3) {
                                setPaidMethod(quest_stage);
                            }
                            else{
                                setPaidMethod(trade_stage);
                                //只有"确认交易完成"可以评价
                                if (trade_stage == 107) {
                                    setEvaluateStage(review_stage);
                                }
                            }
                            // From stage 102 on, only the commission is shown. The helper-price,
                            // reward and to-be-paid rows and the coupon row are hidden, and
                            // tvFinalPrice shows the plain service price with no balance or coupon
                            // applied.
                            if (trade_stage >= 102) {
                                tvPriceName.setText("服务佣金:");
                                linHelperPrice.setVisibility(View.GONE);
                                linRewardPrice.setVisibility(View.GONE);
                                linTobepaidPrice.setVisibility(View.GONE);
                                reCoupon.setVisibility(View.GONE);

                                tvFinalPrice.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
                                //确认交易完成后不再显示取消按钮
                                if (trade_stage >= 107) {
                                    commonButton.setVisibility(View.GONE);
                                } else {
                                    commonButton.setText("取消订单");
                                    // Tag 2 makes the top button open the cancel-reason screen
                                    // instead of asking for a refund directly.
                                    commonButton.setTag(2);
                                }
                            } else {
                                //只有"新需求"和"等待支付"，下面的状态才显示悬赏金支付信息
                                commonButton.setText("取消订单");
                                // Tag 1 makes the top button ask for a refund directly after a
                                // confirmation dialog.
                                commonButton.setTag(1);

                                tvPriceName.setText("待支付金额:");
                                linHelperPrice.setVisibility(View.VISIBLE);
                                linRewardPrice.setVisibility(View.VISIBLE);
                                linTobepaidPrice.setVisibility(View.VISIBLE);
                                reCoupon.setVisibility(View.VISIBLE);

                                helpPrice.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
                                // Without a quest order, toPayWay and realFinalPrice keep whatever
                                // an earlier load set, which is 0 and unset on a first load.
                                if(model.getData().getQuest_order() != null) {
                                    margin_price_left = model.getData().getQuest_order().getMargin_price_left();
                                    // Example: with a service price of 100 and a balance of 150,
                                    // toPayWay becomes 2 and 100 is taken from the balance. With a
                                    // balance of 30, toPayWay is 1 and 70 is due. With a balance
                                    // of 0, 100 is due. A negative balance matches no branch, so
                                    // toPayWay and the price rows stay as before.
                                    if (margin_price_left != null){
                                        String formatPrice = DecimalUtil.formatTwoDecimals(margin_price_left);
                                        Double left = Double.valueOf(margin_price_left);
                                        Double service = Double.valueOf(service_price);
                                        rewardPrice.setText("￥" + DecimalUtil.formatTwoDecimals(formatPrice));
                                        // left > 0 is already implied by left > service whenever
                                        // the service price is not negative. A balance exactly
                                        // equal to the price goes to the next branch and leaves 0
                                        // to pay by app.
                                        if (left > 0 && left > service) {
                                            toPayWay = 2;
                                            tvPriceName.setText("悬赏金支付金额:");
                                            tvFinalPrice.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
                                            realFinalPrice = service_price;
                                            toBePaid.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
                                        } else if (left > 0 && left <= service) {
                                            toPayWay = 1;
                                            tvPriceName.setText("待支付金额:");
                                            // service - left + "" turns the double into text
                                            // before it is formatted. For example, 100 - 30 gives
                                            // "70.0". The same text is stored in realFinalPrice so
                                            // the coupon math starts from the reduced amount.
                                            tvFinalPrice.setText("￥" + DecimalUtil.formatTwoDecimals(service - left + ""));
                                            realFinalPrice = DecimalUtil.formatTwoDecimals(service - left + "");
                                            toBePaid.setText("￥" + DecimalUtil.formatTwoDecimals(service - left + ""));
                                        } else if (left == 0) {
                                            toPayWay = 1;
                                            toBePaid.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
                                            realFinalPrice = service_price;
                                            tvFinalPrice.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
                                        }
                                    }
                                    else{
                                        // A missing balance counts as zero: the full service price
                                        // is due by app or offline, and the reward row shows 0.00.
                                        toPayWay = 1;
                                        toBePaid.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
                                        realFinalPrice = service_price;
                                        tvFinalPrice.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
                                        rewardPrice.setText("￥0.00");
                                    }
                                }
                            }
                            //取消订单
                            //取消日期
                            String refundTime = model.getData().getTrade_order().getCanceled_at();
                            if (!TextUtils.isEmpty(refundTime)) {
                                linCloseTime.setVisibility(View.VISIBLE);
                                /*取消时间*/
                                String canceled_time = DateUtil.formatTime(refundTime);
                                tvCloseTime.setText(canceled_time);
                            } else {
                                linCloseTime.setVisibility(View.GONE);
                            }
                            //取消原因
                            String refund_reason = model.getData().getTrade_order().getRefunded_reason();
                            if (!TextUtils.isEmpty(refund_reason)) {
                                tvCloseReason.setText(refund_reason);
                                linCloseReason.setVisibility(View.VISIBLE);
                            } else {
                                linCloseReason.setVisibility(View.GONE);
                            }
                            //退款金额
                            String refund_price = model.getData().getTrade_order().getRefunded_price();
                            // Three cases. A refund amount shows that amount. A cancel time
                            // without an amount shows a note that the helper has not entered one
                            // yet. With neither, the money row is hidden.
                            if (!TextUtils.isEmpty(refund_price)) {
                                String refundPrice = DecimalUtil.formatTwoDecimals(refund_price);
                                tvCloseMoney.setText(refundPrice);
                            } else if (!TextUtils.isEmpty(refundTime)) {
                                tvCloseMoney.setText("等待帮手输入退款金额");
                            } else {
                                linCloseMoney.setVisibility(View.GONE);
                            }
                        } else {
                            //待接单
                            payWay.setText("");
                            tvPriceName.setText("待支付金额:");
                            linHelperPrice.setVisibility(View.GONE);
                            linRewardPrice.setVisibility(View.GONE);
                            linTobepaidPrice.setVisibility(View.GONE);
                            linClose.setVisibility(View.GONE);
                            reCoupon.setVisibility(View.GONE);
                        }

                        //创建时间
                        String time = DateUtil.formatTime(model.getData().getCreated_at() + "");
                        tvCreatetime.setText("创建时间 " + time );

                        //帮手头像
                        if (model.getData().getWorker().getAvatar() != null) {
                            String headerUrl = model.getData().getWorker().getAvatar();
                            imgHeader.setImageURI(headerUrl);
                        }
                        //保证金数量
                        ServerInfoBean.DataBean.WorkerBeanX.Deposit deposit = model.getData().getWorker().getDeposit();
                        if (deposit != null) {
                            float balance = Float.parseFloat(deposit.getBalance());
                            if (balance == 0) {
                                imgDeposit.setVisibility(View.GONE);
                            } else {
                                imgDeposit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            imgDeposit.setVisibility(View.GONE);
                        }

                        //帮手昵称
                        tvName.setText(model.getData().getWorker().getDisplayname());

                        //订单金额
                        local_real_price = DecimalUtil.formatTwoDecimals(service_price);
                        tvPrice.setText("￥" + local_real_price);

                        // The question JSON is parsed on every load, but the adapter is built only
                        // the first time. After that, setAdapter reattaches the same adapter and
                        // its list.
                        if(model.getData().getQuest_order() != null) {
                            String questJson = model.getData().getQuest_order().getQuest_json();
                            List<QuestionJsonResponse> questList = GsonUtils.fromJsonList(questJson, QuestionJsonResponse.class);
                            if (myAdapter == null) {
                                myAdapter = new MyAdapter(questList);
                            }
                            lvQuestion.setAdapter(myAdapter);
                        }
                        // Keeps focus off the embedded list, and the scroll view is then moved
                        // back to the top once the content has been refilled.
                        lvQuestion.setFocusable(false);

                        elasticScrollView.smoothScrollTo(0, 0);
                    }
                } else {
                    // A non-10000 status leaves every view and field as the previous load left
                    // them, apart from mDataBean, which is assigned only on success.
                    refreshLayout.setRefreshing(false);
                    ErrorCodeHandler.showErrorMessage(model.getStatus());
                }
            }

            @Override
            public void onFailed(Exception error) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast("加载失败");
            }
        });
    }

    /**
     * 获取默认的可用代金券数量
     */
    private void getCouponListUsefulNum(final ServerInfoBean mDataBean) {
        // Counts coupons that have not expired, are unused, have a minimum price below the service
        // price and match the order's scope, then writes the count into tvCouponPrice. The
        // parameter shadows the field of the same name; initViewWithData passes the freshly loaded
        // bean.
        RelaxApi.getInstance().getCoupons(new OnDownLoadListener<CouponListBean>() {
            @Override
            public void onSuccess(CouponListBean model) {
                handleSuccess(model);
            }

            // A plain method on the anonymous listener, called from onSuccess. A null model does
            // nothing, so the coupon row keeps its previous text.
            public void handleSuccess(final CouponListBean model) {
                if (model != null) {
                    if (model.getStatus() != 10000) {
                        ErrorCodeHandler.showErrorMessage(model.getStatus());
                        tvCouponPrice.setText("无可用代金券");
                    } else {
                        if (model.getData() != null) {
                            List<CouponListBean.DataBean> datas = model.getData();
                            //可用代金券数量
                            couponNum = 0;
                            for (int i = 0; i < datas.size(); i++) {
                                // The expiry is in seconds, so three zeros are appended to compare
                                // it with the clock in milliseconds (1700000000 becomes
                                // 1700000000000). BigInteger accepts any length without overflow,
                                // but text that is not digits throws. compareTo gives -1, 0 or 1.
                                int compareExp = new BigInteger(datas.get(i).getExpired_at() + "000")
                                        .compareTo(BigInteger.valueOf(System.currentTimeMillis()));
                                // 0 or 1 means the coupon expires now or later. -1 (already
                                // expired) has no case and is skipped.
                                switch (compareExp) {
                                    case 0:
                                    case 1:
                                        // Only an is_used value of 0 counts. Any other value falls
                                        // to default.
                                        switch (datas.get(i).getIs_used()) {
                                            case 0:
                                                //未使用
                                                //符合最低金额
                                                Double lowest_price = Double.valueOf(datas.get(i).getLowest_price());
                                                Double allPrice = Double.valueOf(mDataBean.getData().getService_price());
                                                // The service price must be strictly above the
                                                // coupon's minimum. With a minimum of 50, a price of
                                                // 50 is skipped and 50.01 is counted.
                                                if (allPrice>lowest_price) {
                                                    // Type 1 counts for any order. Type 2 counts when
                                                    // job_id equals the job's category id, and type 3
                                                    // when it equals the job's own id. Other types are
                                                    // ignored.
                                                    switch (datas.get(i).getType()) {
                                                        case 1:
                                                            //全平台
                                                            couponNum++;
                                                            break;
                                                        case 2:
                                                            //指定分类
                                                            if (datas.get(i).getJob_id() == mDataBean.getData().getJob().getCategory_id()) {
                                                                couponNum++;
                                                            }
                                                            break;
                                                        case 3:
                                                            //指定职业
                                                            if (datas.get(i).getJob_id() == mDataBean.getData().getJob().getId()) {
                                                                couponNum++;
                                                            }
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                }
                            }
                            // Other code compares the coupon row against the exact "no coupons"
                            // text written here, so the strings must stay identical.
                            if (couponNum == 0) {
                                tvCouponPrice.setText("无可用代金券");
                            } else {
                                tvCouponPrice.setText(couponNum + "张可用代金券");
                            }
                        } else {
                            tvCouponPrice.setText("无可用代金券");
                        }
                    }
                }
            }

            // A network failure leaves the coupon row's text unchanged.
            @Override
            public void onFailed(Exception error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the helper's profile, passing the worker uid and this order's service number.
            case R.id.img_header:
                if (mDataBean != null) {
                    int uid = mDataBean.getData().getWorker().getUid();
                    String service_sn = mDataBean.getData().getService_sn();
                    Intent intent = new Intent(OrderDetailActivity.this, CustomerInfoActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("fromwhere", " notlist");
                    intent.putExtra("isfrom_user", true);
                    intent.putExtra("service_sn", service_sn);
                    startActivity(intent);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                // Unboxes the Integer tag set by initData, setPaidMethod or setEvaluateStage.
                switch ((int) commit.getTag()) {
                    case 1:
                        // The dialog shown depends on toPayWay from the last load. If it is still
                        // 0, nothing opens.
                        if(toPayWay == 1) {
                            final String[] items = {"微信", "支付宝", "线下支付"};
                            new AlertDialog.Builder(OrderDetailActivity.this)
                                    .setTitle("选择付款方式")
                                    .setItems(items, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the index into items, so reordering the
                                            // array changes which action each entry runs.
                                            switch (which) {
                                                case 0:
                                                    //微信
                                                    CHANNEL = CHANNEL_WECHAT;
                                                    callPayment(CHANNEL);
                                                    break;
                                                case 1:
                                                    //支付宝
                                                    CHANNEL = CHANNEL_ALIPAY;
                                                    callPayment(CHANNEL);
                                                    break;
                                                case 2:
                                                    //线下支付
                                                    setOffLineTrade();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    })
                                    .show();
                        }
                        else if(toPayWay == 2){
                            final String[] items = {"使用悬赏金余额支付", "线下支付"};
                            new AlertDialog.Builder(OrderDetailActivity.this)
                                    .setTitle("选择付款方式")
                                    .setItems(items, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case 0:
                                                    //悬赏金余额支付
                                                    useRewardToPay();
                                                    break;
                                                case 1:
                                                    //线下支付
                                                    setOffLineTrade();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    })
                                    .show();
                        }
                        break;
                    // Tag 2 is set only for trade stage 106. The screen reloads only when the
                    // server answers 10000. Any other status or a network failure leaves it as it
                    // was.
                    case 2:
                        //确认完成
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                        builder.setTitle("提示");
                        builder.setCancelable(false);
                        builder.setMessage("确认本次服务已经完成？");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        RelaxApi.getInstance().confirmPayment(trade_sn, new OnDownLoadListener<CommonResponseBean>() {
                                            @Override
                                            public void onSuccess(CommonResponseBean model) {
                                                handleSuccess(model);
                                            }

                                            public void handleSuccess(CommonResponseBean model) {
                                                if (model.getStatus() == 10000) {
                                                    initViewWithData();
                                                }
                                            }

                                            @Override
                                            public void onFailed(Exception error) {

                                            }
                                        });
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        builder.show();
                        break;
                    // Tag 3 comes from setEvaluateStage for rating stage 0 or 2. The button is
                    // hidden and the marker turned yellow straight away, but the evaluation screen
                    // opens only if the helper has an avatar.
                    case 3:
                        //评论
                        commit.setVisibility(View.GONE);
                        evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                        Intent intent = new Intent(OrderDetailActivity.this, EvaluateActivity.class);
                        if (mDataBean != null) {
                            if (mDataBean.getData().getWorker().getAvatar() != null) {
                                intent.putExtra("img_head", mDataBean.getData().getWorker().getAvatar());
                                intent.putExtra("from_where", "consumer");
                                intent.putExtra("trade_sn", mDataBean.getData().getTrade_order().getTrade_sn());
                                startActivity(intent);
                            }
                        }
                        break;
                    // Tag 4 is set only at trade stage 108. The helper must have entered a refund
                    // amount first. That amount is parsed once here and sent to payQuest, and both
                    // success and error replies reload the screen.
                    case 4:
                        //确认交易取消
                        String refund_price = mDataBean.getData().getTrade_order().getRefunded_price();
                        if (TextUtils.isEmpty(refund_price)) {
                            ToastUtil.showToast("请等待帮手填写退款金额后再取消订单");
                            return;
                        }
                        // Float.parseFloat throws on text that is not a number, so the stored
                        // amount must be numeric.
                        final float refundAmount = Float.parseFloat(refund_price);
                        AlertDialog.Builder builderPay = new AlertDialog.Builder(OrderDetailActivity.this);
                        builderPay.setTitle("提示");
                        builderPay.setCancelable(false);
                        builderPay.setMessage("取消订单后，我们会尽快将退款退回到您的支付的账户中，确定取消订单？");
                        builderPay.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        RelaxApi.getInstance().payQuest(trade_sn, refundAmount, new OnDownLoadListener<CommonResponseBean>() {

                                            @Override
                                            public void onSuccess(CommonResponseBean model) {
                                                handleSuccess(model);
                                            }

                                            public void handleSuccess(CommonResponseBean model) {
                                                if (model.getStatus() == 10000) {
                                                    ToastUtil.showToast("订单取消成功");
                                                    initViewWithData();
                                                } else {
                                                    ErrorCodeHandler.showErrorMessage(model.getStatus());
                                                    initViewWithData();
                                                }
                                            }

                                            @Override
                                            public void onFailed(Exception error) {

                                            }
                                        });

                                    }
                                });
                        builderPay.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        builderPay.show();
                        break;
                    default:
                        break;
                }
                break;
            // Opens a chat with the helper, keyed by the worker's username and titled with the
            // display name.
            case R.id.btn_connect:
                if (mDataBean != null) {
                    String consumerId = mDataBean.getData().getWorker().getUsername();
                    String consumerUserName = mDataBean.getData().getWorker().getDisplayname();
                    Intent intent = new Intent(RelaxApp.getContext(), ChattingDetailActivity.class);
                    intent.putExtra("latestEServiceContactId", consumerId);
                    intent.putExtra("showName", consumerUserName);
                    startActivity(intent);
                }
                break;
            case R.id.text_phone:
                // Like the other helper actions, this one works only after an order has loaded.
                if (mDataBean != null) {
                    setBaseCallPhoneNum(mDataBean.getData().getWorker().getMobile());
                }
                break;
            case R.id.re_coupon:
                // The label written by getCouponListUsefulNum decides where to go. With the "no
                // coupons" text, it opens the plain list flagged can_not_use, and only once an
                // order has loaded. Otherwise it opens the usable list for a result under request
                // code 1.
                if (tvCouponPrice.getText().toString().equals("无可用代金券")) {
                    Intent mIntent = new Intent(RelaxApp.getContext(), CouponListActivity.class);
                    mIntent.putExtra("can_not_use", true);
                    mIntent.putExtra("service_data", mDataBean);
                    if (mDataBean != null) {
                        startActivity(mIntent);
                    }
                } else {
                    Intent mIntent = new Intent(RelaxApp.getContext(), CouponUsableListActivity.class);
                    mIntent.putExtra("service_data", mDataBean);
                    startActivityForResult(mIntent, 1);
                }
                break;
            case R.id.common_button:
                // Cases below follow the tags set during a load. Tag 1 is used below stage 102 and
                // tag 2 from 102 up to 106.
                switch (commonButton.getTag() == null ? 0 : (int) commonButton.getTag()) {
                    case 1:
                        //取消订单
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                        builder.setTitle("消息提醒");
                        builder.setCancelable(false);
                        builder.setMessage("确定要取消订单吗？");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Success shows a message and reloads. A non-10000 reply
                                        // only shows the error, and a network failure changes
                                        // nothing.
                                        RelaxApi.getInstance().requestRefund(trade_sn, new OnDownLoadListener<CommonResponseBean>() {
                                            @Override
                                            public void onSuccess(CommonResponseBean model) {
                                                handleSuccess(model);
                                            }

                                            public void handleSuccess(CommonResponseBean model) {
                                                if (model.getStatus() == 10000) {
                                                    ToastUtil.showToast("取消成功");
                                                    initViewWithData();
                                                } else {
                                                    ErrorCodeHandler.showErrorMessage(model.getStatus());
                                                }
                                            }

                                            @Override
                                            public void onFailed(Exception error) {

                                            }
                                        });
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        builder.show();
                        break;
                    case 2:
                        //跳转到取消 原因页面
                        if (trade_sn != null) {
                            Intent cancelIntent = new Intent(OrderDetailActivity.this, CancelOrderActivity.class);
                            cancelIntent.putExtra("trade_sn", trade_sn);
                            startActivity(cancelIntent);
                        } else {
                            ToastUtil.showToast("订单异常");
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pays from the reward balance using the channel text "self". The amount is tvPrice's text
     * with its first character, the currency sign, removed. A chosen coupon goes with the request.
     * The reply's data is text, and Boolean.parseBoolean treats only "true" (any case) as success.
     */
    private void useRewardToPay() {
        // Example: "￥100.00" becomes "100.00" and then 100.0f. tvPrice must already hold a loaded
        // price, or substring and parseFloat throw.
        final String price = tvPrice.getText().toString().trim().substring(1);
        float priceFloat = Float.parseFloat(price);
        if (message != null) {
            RelaxApi.getInstance().createTradeCharge(trade_sn, priceFloat,
                    "self", 0, message.getCoupon_id(), new OnDownLoadListener<ChargeBean>() {
                @Override
                public void onSuccess(ChargeBean model) {
                    handleSuccess(model);
                }

                public void handleSuccess(ChargeBean model) {
                    // Both a true and a false reply reload the screen. A reply with no data or a
                    // non-10000 status only shows the error.
                    if (model.getData() != null && model.getStatus() == 10000) {
                        if (Boolean.parseBoolean(model.getData())) {
                            ToastUtil.showToast("支付成功");
                            initViewWithData();
                        } else {
                            ToastUtil.showToast("支付失败");
                            initViewWithData();
                        }
                    } else {
                        ErrorCodeHandler.showErrorMessage(model.getStatus());
                    }
                }

                @Override
                public void onFailed(Exception error) {
                    initViewWithData();
                }
            });
        } else {
            RelaxApi.getInstance().createTradeChargeSimple(trade_sn, priceFloat,
                    "self", 0, new OnDownLoadListener<ChargeBean>() {
                @Override
                public void onSuccess(ChargeBean model) {
                    handleSuccess(model);
                }

                public void handleSuccess(ChargeBean model) {
                    if (model.getData() != null && model.getStatus() == 10000) {
                        if (Boolean.parseBoolean(model.getData())) {
                            ToastUtil.showToast("支付成功");
                            initViewWithData();
                        } else {
                            ToastUtil.showToast("支付失败");
                            initViewWithData();
                        }
                    } else {
                        ErrorCodeHandler.showErrorMessage(model.getStatus());
                    }
                }

                @Override
                public void onFailed(Exception error) {
                    initViewWithData();
                }
            });
        }
    }

    /**
     * Asks the server for a charge on the chosen channel, then passes the returned data to
     * Pingpp.createPayment, which starts the payment app. The outcome returns in onActivityResult
     * under Pingpp.REQUEST_CODE_PAYMENT. Nothing happens before an order has loaded.
     */
    private void callPayment(String channel) {
        if (mDataBean != null) {
            // The amount comes from tvPrice's text with the currency sign removed, just as in
            // useRewardToPay.
            final String price = tvPrice.getText().toString().trim().substring(1);
            float priceFloat = Float.parseFloat(price);
            if (message != null) {
                RelaxApi.getInstance().createTradeCharge(trade_sn, priceFloat,
                        channel, 0, message.getCoupon_id(), new OnDownLoadListener<ChargeBean>() {
                    @Override
                    public void onSuccess(ChargeBean model) {
                        handleSuccess(model);
                    }

                    public void handleSuccess(ChargeBean model) {
                        if (model.getData() != null && model.getStatus() == 10000) {
                            Pingpp.createPayment(OrderDetailActivity.this, model.getData());
                        } else {
                            ErrorCodeHandler.showErrorMessage(model.getStatus());
                        }
                        // The coupon is dropped once the charge request answers, whether it
                        // succeeded or not. A later charge is sent without it unless one is picked
                        // again.
                        message = null;
                    }

                    @Override
                    public void onFailed(Exception error) {
                        message = null;
                    }
                });
            } else {
                RelaxApi.getInstance().createTradeChargeSimple(trade_sn, priceFloat,
                        channel, 0, new OnDownLoadListener<ChargeBean>() {
                    @Override
                    public void onSuccess(ChargeBean model) {
                        handleSuccess(model);
                    }

                    public void handleSuccess(ChargeBean model) {
                        if (model.getData() != null && model.getStatus() == 10000) {
                            Pingpp.createPayment(OrderDetailActivity.this, model.getData());
                        } else {
                            ErrorCodeHandler.showErrorMessage(model.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(Exception error) {

                    }
                });
            }
        }
    }

    /**
     * 线下支付交易
     */
    private void setOffLineTrade() {
        // Only acts once an order has loaded. After the user confirms, it calls refundOrder with
        // the trade number. A 10000 reply shows the offline-payment message and reloads, and any
        // other reply shows the error.
        if (mDataBean != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
            builder.setTitle("消息提醒");
            builder.setCancelable(false);
            builder.setMessage("确定要线下支付吗？");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RelaxApi.getInstance().refundOrder(trade_sn, new OnDownLoadListener<CommonResponseBean>() {

                                @Override
                                public void onSuccess(CommonResponseBean model) {
                                    handleSuccess(model);
                                }

                                public void handleSuccess(CommonResponseBean model) {
                                    if (model.getStatus() == 10000) {
                                        ToastUtil.showToast("线下支付成功");
                                        initViewWithData();
                                    } else {
                                        ErrorCodeHandler.showErrorMessage(model.getStatus());
                                    }
                                }

                                @Override
                                public void onFailed(Exception error) {

                                }
                            });
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.show();
        }
    }

    /**
     * Returns a minus b as text when the result is positive, otherwise "0.00". The positive case
     * appends "0" to the double's text: 100 - 30.5 gives "69.5" + "0" = "69.50", and 100 - 30
     * gives "70.0" + "0" = "70.00". Both inputs must parse as doubles.
     */
    private String computePrice(String a, String b) {
        double first = Double.parseDouble(a);
        double end = Double.parseDouble(b);
        double price = first - end;
        if (price > 0) {
            return price + "0";
        } else {
            return "0.00";
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // pay_result is one of the words showMsg switches on, and it picks the dialog text
                // there.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Example: with realFinalPrice 70 and a coupon of 20, the row shows -20 and the
                // total shows 50. realFinalPrice must have been set by a load below stage 102,
                // because parseFloat throws on null.
                message = (CouponListBean.DataBean) data.getSerializableExtra("message");
                if (message != null) {
                    String amount = message.getAmount();
                    tvCouponPrice.setText("-" + DecimalUtil.formatTwoDecimals(amount));
                    float finalMoney = Float.parseFloat(realFinalPrice) - Float.parseFloat(amount);
                    tvFinalPrice.setText("￥" + DecimalUtil.formatTwoDecimals(finalMoney + ""));
                } else {
                    // Returning with no coupon restores the count label and the price before
                    // discount.
                    tvCouponPrice.setText(couponNum + "张可用代金券");
                    tvFinalPrice.setText("￥" + DecimalUtil.formatTwoDecimals(realFinalPrice));
                }
            }
        }
    }

    /**
     * Maps the Ping++ result word to a message and shows it in a dialog that cannot be dismissed
     * by tapping outside. An unknown word leaves the message empty, and the confirm button then
     * does nothing.
     */
    public void showMsg(String result) {
        String str = "";
        switch (result) {
            case "success":
                str = "支付成功";
                break;
            case "fail":
                str = "支付失败";
                break;
            case "cancel":
                str = "取消支付";
                break;
            case "invalid":
                str = "请安装微信客户端";
        }
        final String msgText = str;
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
        builder.setMessage(str);
        builder.setTitle("支付提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Switches on the displayed text, so these labels must stay identical to the
                // strings assigned above.
                switch (msgText) {
                    case "支付成功":
                        initViewWithData();
                        break;
                    case "支付失败":
                    case "取消支付":
                    case "请安装微信客户端":
                        // For fail, cancel and invalid, the trade number goes to cancelRefund. The
                        // screen reloads straight away and again when that call answers, whatever
                        // the outcome.
                        RelaxApi.getInstance().cancelRefund(trade_sn, new OnDownLoadListener<CommonResponseBean>() {
                            @Override
                            public void onSuccess(CommonResponseBean model) {
                                handleSuccess(model);
                            }

                            public void handleSuccess(CommonResponseBean model) {
                                initViewWithData();
                            }

                            @Override
                            public void onFailed(Exception error) {
                                initViewWithData();
                            }
                        });
                        initViewWithData();
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Cases 1 to 6 and 100 to 111 share this switch. initViewWithData passes the quest stage only
     * when it is 3 or 4, and the trade stage otherwise. A marker or button that a case does not
     * touch keeps its previous state, and unknown codes change nothing.
     */
    private void setPaidMethod(final int paidMethod) {
        switch (paidMethod) {
            case 1:
                payWay.setText("新需求");
                break;
            case 2:
                payWay.setText("已被抢");
                break;
            case 3:
                payWay.setText("已删除");
                connect.setBackgroundResource(R.drawable.img_cir_gray);
                pay.setBackgroundResource(R.drawable.img_cir_gray);
                service.setBackgroundResource(R.drawable.img_cir_gray);
                finish.setBackgroundResource(R.drawable.img_cir_gray);
                evaluate.setBackgroundResource(R.drawable.img_cir_gray);
                // Deleted, closed, expired and fully grabbed quests gray all five markers and hide
                // the bottom button.
                commit.setVisibility(View.GONE);
                break;
            case 4:
                payWay.setText("已关闭");
                connect.setBackgroundResource(R.drawable.img_cir_gray);
                pay.setBackgroundResource(R.drawable.img_cir_gray);
                service.setBackgroundResource(R.drawable.img_cir_gray);
                finish.setBackgroundResource(R.drawable.img_cir_gray);
                evaluate.setBackgroundResource(R.drawable.img_cir_gray);
                commit.setVisibility(View.GONE);
                break;
            case 5:
                payWay.setText("已过期");
                connect.setBackgroundResource(R.drawable.img_cir_gray);
                pay.setBackgroundResource(R.drawable.img_cir_gray);
                service.setBackgroundResource(R.drawable.img_cir_gray);
                finish.setBackgroundResource(R.drawable.img_cir_gray);
                evaluate.setBackgroundResource(R.drawable.img_cir_gray);
                commit.setVisibility(View.GONE);
                break;
            case 6:
                payWay.setText("已抢完");
                connect.setBackgroundResource(R.drawable.img_cir_gray);
                pay.setBackgroundResource(R.drawable.img_cir_gray);
                service.setBackgroundResource(R.drawable.img_cir_gray);
                finish.setBackgroundResource(R.drawable.img_cir_gray);
                evaluate.setBackgroundResource(R.drawable.img_cir_gray);
                commit.setVisibility(View.GONE);
                break;
            case 100:
                payWay.setText("待支付");
                connect.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setText("支付");
                // Unlike 101, stage 100 sets the pay tag but does not change the button's
                // visibility, so it keeps whatever state it already had.
                commit.setTag(1);
                break;
            case 101:
                payWay.setText("待支付");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setText("支付");
                commit.setTag(1);
                commit.setVisibility(View.VISIBLE);
                break;
            case 102://支付中.
                payWay.setText("支付中");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setVisibility(View.GONE);
                break;
            case 103://支付完成.
                payWay.setText("支付完成");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                commit.setVisibility(View.GONE);
                break;
            case 104:
                //线下交易
                payWay.setText("线下交易");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                commit.setVisibility(View.GONE);
                break;
            case 105:
                //服务中.
                payWay.setText("服务中");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setVisibility(View.GONE);
                break;
            case 106://等待确认交易完成
                payWay.setText("等待确认交易完成");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_blue);
                finish.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setVisibility(View.VISIBLE);
                commit.setText("确认完成");
                // Tag 2 makes the bottom button ask for confirmation and then call confirmPayment.
                commit.setTag(2);
                break;
            case 107://交易确认完成后（即可评论）
                payWay.setText("确认交易完成");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_blue);
                finish.setBackgroundResource(R.drawable.img_cir_blue);
                evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setVisibility(View.GONE);
                break;
            case 108:
                payWay.setText("交易取消中");
                commit.setVisibility(View.VISIBLE);
                commit.setText("确认取消");
                // Tag 4 makes the bottom button confirm the cancel with the helper's refund
                // amount. The markers come from last_stage through setLastStage.
                commit.setTag(4);
                // mDataBean is always loaded here, because this method is only called from a
                // successful load.
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 109:
                payWay.setText("交易取消成功");
                commit.setVisibility(View.GONE);
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 110:
                payWay.setText("交易退款审核中");
                commit.setVisibility(View.GONE);
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 111:
                payWay.setText("交易退款成功");
                commit.setVisibility(View.GONE);
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            default:
                break;
        }
    }

    /**
     * Called only for trade stage 107, and the inner check repeats that condition. Rating stage 0
     * grays the marker and offers the evaluate button (tag 3). 1 keeps it yellow and hides the
     * button. 2 keeps it yellow and offers the button. 3 turns it blue and hides the button. Other
     * values change nothing.
     */
    private void setEvaluateStage(int reviewStage){
        if(trade_stage >= 107) {
            switch (reviewStage) {
                case 0:
                    evaluate.setBackgroundResource(R.drawable.img_cir_gray);
                    commit.setVisibility(View.VISIBLE);
                    commit.setText("评价");
                    commit.setTag(3);
                    break;
                case 1:
                    evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                    commit.setVisibility(View.GONE);
                    break;
                case 2:
                    evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                    commit.setVisibility(View.VISIBLE);
                    commit.setText("评价");
                    commit.setTag(3);
                    break;
                case 3:
                    evaluate.setBackgroundResource(R.drawable.img_cir_blue);
                    commit.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Colours the markers up to the given stage in the same pattern as setPaidMethod's cases 100
     * to 107, without touching the label or the button. 102 uses the same colours as 101, and 104
     * the same as 103. Any other code leaves the markers unchanged.
     */
    private void setLastStage(int lastStage) {
        switch (lastStage) {
            case 100:
                connect.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 101:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 102:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 103:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                break;
            case 104:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                break;
            case 105:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 106:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_blue);
                finish.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 107:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_blue);
                finish.setBackgroundResource(R.drawable.img_cir_blue);
                evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            default:
                break;
        }
    }

    /**
     * Backs the question list with the parsed quest JSON. The list is used as given, and getCount
     * reads its size directly, so it must not be null.
     */
    private class MyAdapter extends BaseAdapter {
        private List<QuestionJsonResponse> mList;

        public MyAdapter(List<QuestionJsonResponse> list) {
            mList = list;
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
            ViewHolder viewHolder = null;
            // A recycled row carries its ViewHolder as its tag, so the two text views are looked
            // up only when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(RelaxApp.getContext(), R.layout.item_roblist_detial_activity, null);
                viewHolder = new ViewHolder();

                viewHolder.questionView = (TextView) convertView.findViewById(R.id.tv_question);
                viewHolder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String questionDescr = mList.get(position).getText();
            viewHolder.questionView.setText(questionDescr);

            List<QuestionJsonResponse.AnswerBean> answerBeanList = mList.get(position).getAnswer();
            StringBuilder answerList = new StringBuilder();

            // Each answer adds its first non-empty field in this order: text, display name, input,
            // then a start-time and duration pair. Every piece ends with a full-width comma.
            // Example: answers "A" and "B" give "A，B，", which is trimmed to "A，B".
            for (QuestionJsonResponse.AnswerBean answer : answerBeanList) {
                String answerTxt = answer.getText();
                String answerText = answer.getDisplay_name();
                String inputTxt = answer.getInput();
                if (!TextUtils.isEmpty(answerTxt)) {
                    answerList.append(answerTxt);
                    answerList.append("，");
                } else if (!TextUtils.isEmpty(answerText)) {
                    answerList.append(answerText);
                    answerList.append("，");
                } else if (!TextUtils.isEmpty(inputTxt)) {
                    answerList.append(inputTxt);
                    answerList.append("，");
                } else if (!TextUtils.isEmpty(answer.getDateStamp()) || !TextUtils.isEmpty(answer.getDurationRaw())) {
                    answerList.append("开始时间：" + DateUtil.formatTime(answer.getDateStamp()));
                    answerList.append("，\n");
                    answerList.append("持续时间：" + answer.getDurationRaw());
                    answerList.append("，");
                }
            }
            // 去掉末尾的逗号
            if (answerList.length() > 0) {
                answerList.deleteCharAt(answerList.length() - 1);
            }
            viewHolder.answerView.setText(answerList.toString());
            return convertView;
        }

        /**
         * Holds the question and answer text views of one row so they can be reused.
         */
        public class ViewHolder {
            TextView questionView;
            TextView answerView;
        }
    }
}
