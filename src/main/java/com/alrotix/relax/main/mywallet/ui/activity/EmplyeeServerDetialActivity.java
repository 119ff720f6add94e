/*
 * Shows the detail of one service order whose id arrives as the "service_sn" intent extra.
 * onCreate binds the views once in initView, then initData asks RelaxApi for the order; on a 10000
 * status the response handler fills the header, the prices, the stage dots, the closing rows and
 * the question list. Pull-to-refresh runs initData again. setPaidMethod, setLastStage and
 * setEvaluateStage give the five stage dots (connect, pay, service, finish, evaluate) yellow, blue
 * or gray circle backgrounds from the stage numbers, and they share trade_stage and mDataBean with
 * the response handler. MyAdapter turns the parsed question JSON into question and answer rows.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.list.bean.ServerInfoBean;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.main.widget.ElasticScrollView;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.RelaxApi;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Keeps every view reference as a field so that the asynchronous response handler and the stage
 * helpers can update the views after initView has run.
 */
public class EmplyeeServerDetialActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    /**
     * Latest response whose status was 10000. The cancel and refund cases of setPaidMethod read
     * last_stage from it.
     */
    private ServerInfoBean mDataBean;
    private TextView mainTitle;
    private SimpleDraweeView imgHeader;
    private SwipeRefreshLayout refreshLayout;
    private ElasticScrollView elasticScrollView;
    private TextView tvName, tvPrice, payWay, tvListName;
    private TextView pay;
    /**
     * Service price cut to two decimals by getNumPrice. It is shown both as the header price and
     * as the final amount.
     */
    private String local_real_price;
    //支付阶段TextView
    private TextView connect, finish, service, evaluate, tvCreatetime, serviceTarget;
    //是否有押金
    private ImageView imgDeposit;
    /**
     * Trade stage from the latest response. It is written in the response handler and read by
     * setEvaluateStage, so it must be set before that call.
     */
    private int trade_stage;
    private LinearLayout linHelperPrice, linRewardPrice, linTobepaidPrice,
            linClose, linCloseTime, linCloseReason, linCloseMoney;
    private TextView helpPrice, rewardPrice, toBePaid, tvCloseTime, tvCloseReason,
            tvCloseMoney, tvFinalPrice;

    private CustomListView lvQuestion;
    private MyAdapter myAdapter;
    /**
     * Margin amount from the quest order. computePrice subtracts it from the service price to get
     * the amount still to be paid.
     */
    private String margin_price_left;

    /**
     * 刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden after a fixed 500 ms whether or not the request has returned.
            // initData turns it on again right away, so on refresh it ends at the earlier of this
            // delay and a successful response.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
            initData();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emplyee_server_detial);
        // Views must be bound before initData, because the request callback writes straight into
        // them.
        initView();
        initData();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        elasticScrollView = (ElasticScrollView) findViewById(R.id.elasticScrollView);

        tvListName = (TextView) findViewById(R.id.tv_list_name);
        payWay = (TextView) findViewById(R.id.pay_way);
        connect = (TextView) findViewById(R.id.connect);
        pay = (TextView) findViewById(R.id.pay);
        service = (TextView) findViewById(R.id.service);
        finish = (TextView) findViewById(R.id.finish);
        evaluate = (TextView) findViewById(R.id.evaluate);
        tvCreatetime = (TextView) findViewById(R.id.tv_createtime);
        serviceTarget = (TextView) findViewById(R.id.service_target);

        imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
        imgDeposit = (ImageView) findViewById(R.id.img_deposit);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        //隐藏的明细
        linHelperPrice = (LinearLayout) findViewById(R.id.lin_helper_price);
        helpPrice = (TextView) findViewById(R.id.help_price);
        linRewardPrice = (LinearLayout) findViewById(R.id.lin_reward_price);
        rewardPrice = (TextView) findViewById(R.id.reward_price);
        linTobepaidPrice = (LinearLayout) findViewById(R.id.lin_tobepaid_price);
        toBePaid = (TextView) findViewById(R.id.to_be_paid);
        linClose = (LinearLayout) findViewById(R.id.lin_close);
        linCloseTime = (LinearLayout) findViewById(R.id.lin_close_time);
        tvCloseTime = (TextView) findViewById(R.id.tv_close_time);
        linCloseReason = (LinearLayout) findViewById(R.id.lin_close_reason);
        tvCloseReason = (TextView) findViewById(R.id.tv_close_reason);
        linCloseMoney = (LinearLayout) findViewById(R.id.lin_close_money);
        tvCloseMoney = (TextView) findViewById(R.id.tv_close_money);

        //题目的列表
        lvQuestion = (CustomListView) findViewById(R.id.lv_question);
        //支付金额
        tvFinalPrice = (TextView) findViewById(R.id.tv_final_price);

        // Only the back button gets this listener, so onClick can close the screen without
        // checking which view was tapped.
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void initData() {
        // The order id comes from the launching intent; a missing extra is passed on as null.
        final String serviceSn = getIntent().getStringExtra("service_sn");
        refreshLayout.setRefreshing(true);
        RelaxApi.getInstance().getServerInfo(serviceSn, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object data) {
                ServerInfoBean serverInfoBean = (ServerInfoBean) data;
                handleServerInfo(serverInfoBean);
            }

            // Fills every section of the screen from one response. It reads nested beans through
            // getter chains, so data, job and consumer are expected to be present whenever the
            // status is 10000.
            public void handleServerInfo(ServerInfoBean serverInfoBean) {
                // Only a status of 10000 fills the views. Any other status leaves every view as it
                // was, including the refresh spinner.
                if (serverInfoBean.getStatus() == 10000) {
                    // Stored before setPaidMethod runs, because cases 108 to 111 there reach this
                    // bean for last_stage.
                    mDataBean = serverInfoBean;
                    refreshLayout.setRefreshing(false);
                    //需求的名称
                    String jobName = serverInfoBean.getData().getJob().getName();
                    tvListName.setText(jobName);
                    //价格
                    String servicePrice = serverInfoBean.getData().getService_price();
                    //支付方式\支付阶段
                    if (serverInfoBean.getData().getTrade_order() != null) {
                        trade_stage = serverInfoBean.getData().getTrade_order().getTrade_stage();
                        int review_stage = serverInfoBean.getData().getTrade_order().getReview_stage();
                        setPaidMethod(trade_stage);

                        // setEvaluateStage runs after setPaidMethod, so its color for the evaluate
                        // dot replaces the yellow that case 107 has just set.
                        if (trade_stage == 107) {
                            setEvaluateStage(review_stage);
                        }
                        // Stages 100 and 101 show the helper price, margin and to-be-paid rows;
                        // from 102 on all three rows are hidden. For example, stage 101 shows them
                        // and stage 103 hides them.
                        if (trade_stage >= 102) {
                            linHelperPrice.setVisibility(View.GONE);
                            linRewardPrice.setVisibility(View.GONE);
                            linTobepaidPrice.setVisibility(View.GONE);
                        } else {
                            linHelperPrice.setVisibility(View.VISIBLE);
                            linRewardPrice.setVisibility(View.VISIBLE);
                            linTobepaidPrice.setVisibility(View.VISIBLE);

                            helpPrice.setText("￥" + DecimalUtil.formatTwoDecimals(servicePrice));
                            if (serverInfoBean.getData().getQuest_order() != null) {
                                margin_price_left = serverInfoBean.getData().getQuest_order().getMargin_price_left();
                                if (margin_price_left!=null){
                                    // The amount to pay is the service price minus the margin,
                                    // floored at zero by computePrice. For example, "80" and "30"
                                    // show "￥50.00" to pay and "￥30.00" as margin.
                                    String price = computePrice(servicePrice, margin_price_left);
                                    String margin_price = DecimalUtil.formatTwoDecimals(margin_price_left);
                                    rewardPrice.setText("￥" + margin_price);
                                    toBePaid.setText("￥" + price);
                                }else {
                                    // With no margin the whole service price is due: "45" minus
                                    // "0.000" gives "45.00".
                                    String price = computePrice(servicePrice, "0.000");
                                    toBePaid.setText("￥" + price);
                                    rewardPrice.setText("￥0.00");
                                }
                            } else {
                                rewardPrice.setText("￥0.00");
                            }
                        }

                        // Each closing row depends on its own field. The close-time row shows only
                        // when canceled_at is non-empty.
                        String canceled_at = serverInfoBean.getData().getTrade_order().getCanceled_at();
                        if (!TextUtils.isEmpty(canceled_at)) {
                            linCloseTime.setVisibility(View.VISIBLE);
                            String closetime = DateUtil.formatDate(canceled_at);
                            tvCloseTime.setText(closetime);
                        } else {
                            linCloseTime.setVisibility(View.GONE);
                        }

                        String refunded_reason = serverInfoBean.getData().getTrade_order().getRefunded_reason();
                        if (!TextUtils.isEmpty(refunded_reason)) {
                            tvCloseReason.setText(refunded_reason);
                            linCloseReason.setVisibility(View.VISIBLE);
                        } else {
                            linCloseReason.setVisibility(View.GONE);
                        }

                        String refunded_price = serverInfoBean.getData().getTrade_order().getRefunded_price();
                        // A refund amount takes priority. Without one, a cancelled order shows a
                        // waiting message in the money row, and an order that is neither refunded
                        // nor cancelled hides that row.
                        if (!TextUtils.isEmpty(refunded_price)) {
                            String refundMoney = DecimalUtil.formatTwoDecimals(refunded_price);
                            tvCloseMoney.setText(refundMoney);
                        } else if (!TextUtils.isEmpty(canceled_at)) {
                            tvCloseMoney.setText("等待帮手输入退款金额");
                        } else {
                            linCloseMoney.setVisibility(View.GONE);
                        }
                    } else {
                        // Without a trade order the price breakdown and the whole closing block
                        // are hidden, and the pay label reads 未被选择.
                        payWay.setText("未被选择");
                        linHelperPrice.setVisibility(View.GONE);
                        linRewardPrice.setVisibility(View.GONE);
                        linTobepaidPrice.setVisibility(View.GONE);
                        linClose.setVisibility(View.GONE);
                    }

                    // Appending "" turns created_at into its string form before DateUtil formats
                    // it.
                    String createAt = serverInfoBean.getData().getCreated_at() + "";
                    String time = DateUtil.formatDate(createAt);
                    tvCreatetime.setText("创建时间 " + time);
                    //设置头像
                    if (serverInfoBean.getData().getConsumer().getAvatar() != null) {
                        String avatar_url = serverInfoBean.getData().getConsumer().getAvatar();
                        imgHeader.setImageURI(avatar_url);
                    }

                    //是否够押金
                    ServerInfoBean.DataBean.ConsumerBean.Deposit deposit = serverInfoBean.getData().getConsumer().getDeposit();
                    if (deposit != null) {
                        // The deposit badge shows for any non-zero balance. For example, "0.00"
                        // parses to 0 and hides it, while "5" shows it.
                        if (Float.parseFloat(deposit.getBalance()) == 0) {
                            imgDeposit.setVisibility(View.GONE);
                        } else {
                            imgDeposit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        imgDeposit.setVisibility(View.GONE);
                    }

                    tvName.setText(serverInfoBean.getData().getConsumer().getDisplayname());
                    // The header and the final amount both use the truncated price, so "12.3456"
                    // shows as "￥12.34" in both places.
                    local_real_price = getNumPrice(servicePrice);
                    tvPrice.setText("￥" + local_real_price);
                    tvFinalPrice.setText("￥"+local_real_price);

                    if (serverInfoBean.getData().getQuest_order() != null) {
                        String questJson = serverInfoBean.getData().getQuest_order().getQuest_json();
                        List<QuestionJsonResponse> responseList = (List<QuestionJsonResponse>)
                                GsonUtils.fromJsonList(questJson, QuestionJsonResponse.class);
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter(responseList);
                        }
                        lvQuestion.setAdapter(myAdapter);
                    }
                    lvQuestion.setFocusable(false);

                    // After the content has been replaced, the scroll view is sent back to its
                    // top.
                    elasticScrollView.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onFailed(Exception e) {
                // A failed request only stops the spinner; the views keep the last data shown.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Returns the difference as text. Zero or a negative difference gives "0.00". A positive
     * difference is formatted to two decimals, so 30.0 becomes "30.00".
     */
    private String computePrice(String servicePrice, String margin_price_left) {
        // Both strings must parse as doubles. For example, "50" and "20" give 30.0, formatted as
        // "30.00", while "20" and "50" give -30.0 and so return "0.00".
        double svCost = Double.parseDouble(servicePrice);
        double margCost = Double.parseDouble(margin_price_left);
        double tempCost = svCost - margCost;
        if (tempCost > 0) {
            return new DecimalFormat("0.00").format(tempCost);
        } else {
            return "0.00";
        }
    }

    /**
     * 得到截取为两位小数的价格
     */
    private String getNumPrice(String price) {
        // Formats the price to three decimals and then drops the last digit, so two decimals
        // always remain. "12.3456" becomes "12.346" and then "12.34", and "7" becomes "7.000" and
        // then "7.00". Rounding happens at the third decimal before the cut, so "12.3996" becomes
        // "12.400" and then "12.40".
        double real_price = Double.parseDouble(price);
        DecimalFormat decimalFormat = new DecimalFormat("0.000");//构造方法的字符格式这里如果小数不足3位,会以0补足.
        String resolve_price = decimalFormat.format(real_price);
        return resolve_price.substring(0, resolve_price.length() - 1);
    }

    /**
     * 设置订单支付阶段
     */
    private void setPaidMethod(int trade_stage) {
        // Stages 100 to 107 set the label and color the dots up to the current step. Stages 108 to
        // 111 set a cancel or refund label and redraw the dots from last_stage. Any other value
        // changes neither the label nor the dots.
        switch (trade_stage) {
            case 100://下单，未付款
                payWay.setText("");
                connect.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 101://线上订单待付款
                payWay.setText("待支付");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);

                break;
            case 102://线上订单正在支付中
                payWay.setText("支付中");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);

                break;
            case 103://线上订单支付完成
                payWay.setText("支付完成");

                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                break;

            case 104://线下订单
                payWay.setText("线下交易");

                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);

                break;
            case 105://正在服务提醒
                payWay.setText("服务中");

                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 106:
                payWay.setText("等待用户确认交易完成");

                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_blue);
                finish.setBackgroundResource(R.drawable.img_cir_yellow);

                break;
            case 107:
                payWay.setText("用户已确认交易完成");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_blue);
                finish.setBackgroundResource(R.drawable.img_cir_blue);
                evaluate.setBackgroundResource(R.drawable.img_cir_yellow);

                break;
            case 108:
                payWay.setText("交易取消中");
                // mDataBean must already hold this response; the response handler assigns it
                // before calling setPaidMethod.
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 109:
                payWay.setText("交易取消成功");
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 110:
                payWay.setText("交易退款审核中");
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 111:
                payWay.setText("交易退款成功");
                setLastStage(mDataBean.getData().getLast_stage());
                break;
        }
    }

    private void setLastStage(int last_stage) {
        // Repeats the dot colors that setPaidMethod uses for stages 100 to 107 but leaves the
        // label alone, so a cancelled or refunded order shows how far it got before closing. Any
        // other value leaves the dots unchanged.
        switch (last_stage) {
            case 100://下单，未付款
                connect.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 101://线上订单待付款
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 102://线上订单正在支付中
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 103://线上订单支付完成
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                break;

            case 104://线下订单
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);

                break;
            case 105://正在服务提醒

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
        }
    }

    /**
     * 设置评估阶段图标
     */
    private void setEvaluateStage(int review_stage) {
        // review_stage 0 makes the evaluate dot gray, 1 and 2 make it yellow, and 3 makes it blue.
        // Any other value keeps the color setPaidMethod already gave it.
        if (trade_stage >= 107) {
            switch (review_stage) {//评估阶段
                case 0:
                    evaluate.setBackgroundResource(R.drawable.img_cir_gray);
                    break;
                case 1:
                    evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                    break;
                case 2:
                    evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                    break;
                case 3:
                    evaluate.setBackgroundResource(R.drawable.img_cir_blue);
                    break;
            }
        }
    }

    /**
     * 列表适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Questions parsed from the quest JSON. getCount and getView read this list directly, so
         * it must not be null.
         */
        private List<QuestionJsonResponse> mList;

        public MyAdapter(List<QuestionJsonResponse> responseList) {
            mList = responseList;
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
            ViewHolder viewHolder;
            // Recycled rows carry their ViewHolder in the view tag, so the two findViewById
            // lookups run only when a new row is inflated.
            if (convertView == null) {
                convertView = View.inflate(RelaxApp.getContext(), R.layout.item_roblist_detial_activity, null);
                viewHolder = new ViewHolder();
                viewHolder.questionView = (TextView) convertView.findViewById(R.id.tv_question);
                viewHolder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.questionView.setText(mList.get(position).getText());

            // Each answer adds at most one piece, checked in this order: text, display name,
            // input, then start date with duration. The first non-empty one is used and the rest
            // are skipped by continue; an answer with none of these adds nothing.
            List<QuestionJsonResponse.AnswerBean> answerList = mList.get(position).getAnswer();
            StringBuilder stringBuilder = new StringBuilder();
            for (QuestionJsonResponse.AnswerBean answerBean : answerList) {
                String text = answerBean.getText();
                if (!TextUtils.isEmpty(text)) {
                    stringBuilder.append(text);
                    stringBuilder.append("，");
                    continue;
                }

                if (!TextUtils.isEmpty(answerBean.getDisplay_name())) {
                    stringBuilder.append(answerBean.getDisplay_name());
                    stringBuilder.append("，");
                    continue;
                }

                if (!TextUtils.isEmpty(answerBean.getInput())) {
                    stringBuilder.append(answerBean.getInput());
                    stringBuilder.append("，");
                    continue;
                }

                // Either the date or the duration is enough to add both lines. The missing one is
                // still passed to formatDate or printed as it is.
                if (!TextUtils.isEmpty(answerBean.getDateStamp()) || !TextUtils.isEmpty(answerBean.getDurationRaw())) {
                    stringBuilder.append("开始时间：" + DateUtil.formatDate(answerBean.getDateStamp()));
                    stringBuilder.append("，\n");
                    stringBuilder.append("持续时间：" + answerBean.getDurationRaw());
                    stringBuilder.append("，");
                }

            }
            //去掉末尾的分隔符
            if (stringBuilder.length() > 0) {
                // Each piece ends with a full-width comma, so deleting the last character removes
                // the final separator: answers "A" and "B" build "A，B，" and show "A，B". The length
                // check keeps an empty answer list from failing here.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            viewHolder.answerView.setText(stringBuilder.toString());
            return convertView;
        }

        public class ViewHolder {
            TextView questionView, answerView;
        }
    }
}
