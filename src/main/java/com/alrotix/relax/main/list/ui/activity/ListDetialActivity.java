/*
 * Shows one service order, identified by the "service_sn" extra, to the helper who quoted on it,
 * and lets them act on it. initView fetches the order through RelaxApi and binds price, trade
 * stage, close and refund details, consumer info, location and the question list. setPaidMethod,
 * and for stage 107 setEvaluateStage, store an action code 1–5 in the commit button's tag, and
 * onClick uses it to pick between changing the quote, starting service, finishing service,
 * evaluating and changing the refund amount. Successful actions and pull-to-refresh call initView
 * again. Reverse geocoding needs the GeoCoder created in onResume.
 */
package com.alrotix.relax.main.list.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.list.bean.ServerInfoBean;
import com.alrotix.relax.main.messagecenter.ui.activity.ChattingDetailActivity;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.CustomerInfoActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.ReportActivity;
import com.alrotix.relax.main.tobehelper.ui.activity.ShowBaiduMapActivity;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.main.widget.ElasticScrollView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds the view references, the last loaded response and the current trade stage, all of which
 * the click and binding methods share.
 */
public class ListDetialActivity extends BaseActivity implements View.OnClickListener {
    private ElasticScrollView elasticScrollView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView tvListName;
    private TextView tvCreatetime;
    private SimpleDraweeView imgHeader;
    private ImageView imgDeposit;
    private TextView tvName;
    private TextView tvPrice;
    private ImageView btnConnect;
    private ImageView textPhone;
    private TextView helpPrice;
    private TextView rewardPrice;
    private TextView toBePaid;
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
    private TextView tvPriceRmb;
    private EditText changePrice;
    private CustomListView lvQuestion;
    private TextView tvFinalPrice;
    private Button commit;

    /**
     * Service price as a two-decimal string from getNumPrice. It is shown in two price views and
     * sent to RefundActivity as "money".
     */
    private String local_real_price;
    /**
     * Margin still left on the quest order, taken from the last load. It is null when the server
     * sends none.
     */
    private String margin_price_left;
    private MyAdapter myAdapter;
    private LinearLayout linOpenMap;
    private TextView tvMapAddress;
    private TextView tvMapDistance;
    /**
     * Last response with status 10000. It is null until the first successful load, so every click
     * handler that reads it checks for null first.
     */
    private ServerInfoBean mDataBean;
    private String service_sn;
    private TextView commonButton;

    private GeoCoder geoCoder;
    private TextView connect;
    private TextView pay;
    private TextView service;
    private TextView finish;
    private TextView evaluate;
    private TextView payWay;
    /**
     * Kept in a field, not only a local, because setEvaluateStage checks it again after
     * setPaidMethod has run.
     */
    private int trade_stage;
    /**
     * Pull-to-refresh reloads the order. The spinner is forced off after 500 ms whether or not the
     * response has arrived yet.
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
            // initView turns the spinner back on at once, so it stays visible until this delayed
            // reset or the response, whichever comes first.
            initView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detial);
        // Registers with the shared activity stack. onDestroy removes it again, so the two calls
        // must stay paired.
        ActivityStack.getInstance().push(this);
        // initData must run before initView because initView reads service_sn and drives
        // refreshLayout, and both are set up there.
        initData();
        initView();
    }


    private void initData() {
        // The order key for every request this screen makes. The appeal button also forwards it.
        service_sn = (String) getIntent().getSerializableExtra("service_sn");
        // When the caller passed a list page, the page number is handed straight back as
        // RESULT_OK. Setting it now means any later finish returns it.
        int page = getIntent().getIntExtra("page", -1);
        if (page != -1) {
            Intent intent = new Intent();
            intent.putExtra("page", page);
            setResult(RESULT_OK, intent);
        }

        elasticScrollView = (ElasticScrollView) findViewById(R.id.elasticScrollView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("订单详情");
        commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setText("申诉");
        commonButton.setVisibility(View.VISIBLE);
        commonButton.setOnClickListener(this);


        tvListName = (TextView) findViewById(R.id.tv_list_name);
        payWay = (TextView) findViewById(R.id.pay_way);
        connect = (TextView) findViewById(R.id.connect);
        pay = (TextView) findViewById(R.id.pay);
        service = (TextView) findViewById(R.id.service);
        finish = (TextView) findViewById(R.id.finish);
        evaluate = (TextView) findViewById(R.id.evaluate);
        tvCreatetime = (TextView) findViewById(R.id.tv_createtime);
        imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
        imgDeposit = (ImageView) findViewById(R.id.img_deposit);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnConnect = (ImageView) findViewById(R.id.btn_connect);
        textPhone = (ImageView) findViewById(R.id.text_phone);
        helpPrice = (TextView) findViewById(R.id.help_price);
        rewardPrice = (TextView) findViewById(R.id.reward_price);
        toBePaid = (TextView) findViewById(R.id.to_be_paid);
        linClose = (LinearLayout) findViewById(R.id.lin_close);
        tvCloseTime = (TextView) findViewById(R.id.tv_close_time);
        tvCloseReason = (TextView) findViewById(R.id.tv_close_reason);
        tvCloseMoney = (TextView) findViewById(R.id.tv_close_money);
        linCloseTime = (LinearLayout) findViewById(R.id.lin_close_time);
        linCloseReason = (LinearLayout) findViewById(R.id.lin_close_reason);
        linCloseMoney = (LinearLayout) findViewById(R.id.lin_close_money);
        linHelperPrice = (LinearLayout) findViewById(R.id.lin_helper_price);
        linRewardPrice = (LinearLayout) findViewById(R.id.lin_reward_price);
        linTobepaidPrice = (LinearLayout) findViewById(R.id.lin_tobepaid_price);
        tvPriceRmb = (TextView) findViewById(R.id.tv_price_rmb);
        changePrice = (EditText) findViewById(R.id.change_price);
        lvQuestion = (CustomListView) findViewById(R.id.lv_question);
        tvFinalPrice = (TextView) findViewById(R.id.tv_final_price);
        commit = (Button) findViewById(R.id.commit);
        linOpenMap = (LinearLayout) findViewById(R.id.lin_open_map);
        tvMapAddress = (TextView) findViewById(R.id.tv_map_address);
        tvMapDistance = (TextView) findViewById(R.id.tv_map_distance);

        btnBack.setOnClickListener(this);

        imgHeader.setOnClickListener(this);
        btnConnect.setOnClickListener(this);
        textPhone.setOnClickListener(this);
//        商家服务信息跳转百度地图
        linOpenMap.setOnClickListener(this);
        commit.setOnClickListener(this);
        // Tag 1 means "change quote". It is the default until a loaded trade stage picks another
        // action.
        commit.setTag(1);

        // Keeps the quote input to at most two decimals.
        changePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "12.345" gives index 2 and 6 - 2 - 1 = 3 digits after the point,
                // so the character at 5 is deleted and "12.34" remains. Only one character is
                // removed per callback. A leading point at index 0 is not checked.
                String etext = s.toString();
                int index = etext.indexOf(".");
                if (index > 0 && (etext.length() - index - 1) > 2) {
                    s.delete(index + 3, index + 4);
                }
            }
        });
    }

    private void initView() {
        // Shows the spinner. It is cleared on failure or on a 10000 response, and the refresh
        // listener also clears it after a delay.
        refreshLayout.setRefreshing(true);

        RelaxApi.getInstance().getServerInfo(service_sn, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object object) {
                bindServiceInfo((ServerInfoBean) object);
            }

            @Override
            public void onFailed(Exception e) {
                // On a network failure the spinner stops and the views and mDataBean keep whatever
                // an earlier load put there.
                refreshLayout.setRefreshing(false);
            }

            public void bindServiceInfo(ServerInfoBean result) {
                // 10000 is the success status. Any other status leaves every view and mDataBean
                // unchanged.
                if (result.getStatus() == 10000) {
                    // Must be stored before setPaidMethod runs, because stages 108–111 read
                    // last_stage from mDataBean.
                    mDataBean = result;
                    refreshLayout.setRefreshing(false);
                    String service_name = result.getData().getJob().getName();
                    tvListName.setText(service_name);
                    String service_price = result.getData().getService_price();
                    // A trade order only exists once trading has begun. Without one, the screen
                    // shows the quote-only state in the else branch.
                    if (result.getData().getTrade_order() != null) {
//                        订单阶段
                        trade_stage = result.getData().getTrade_order().getTrade_stage();
                        int review_stage = result.getData().getTrade_order().getReview_stage();
                        // Runs before setEvaluateStage so that, at stage 107, the evaluation state
                        // can override the hidden commit button set here.
                        setPaidMethod(trade_stage);
//                        评价阶段显示
                        if (trade_stage == 107) {
                            setEvaluateStage(review_stage);
                        }

                        // From stage 102 on, the helper price, margin and amount-due rows are
                        // hidden. Below 102 they show the service price minus any margin.
                        if (trade_stage >= 102) {
                            linHelperPrice.setVisibility(View.GONE);
                            linRewardPrice.setVisibility(View.GONE);
                            linTobepaidPrice.setVisibility(View.GONE);
                        } else {
                            linHelperPrice.setVisibility(View.VISIBLE);
                            linRewardPrice.setVisibility(View.VISIBLE);
                            linTobepaidPrice.setVisibility(View.VISIBLE);
                            helpPrice.setText("￥" + DecimalUtil.formatTwoDecimals(service_price));
//                        判断商家是否有抵押金
                            if (result.getData().getQuest_order() != null) {
                                margin_price_left = result.getData().getQuest_order().getMargin_price_left();
                                if (margin_price_left != null) {
//                                    抵押金不为空
//                               待支付   应支付（服务费 ）
                                    String toBePaid1 = computePrice(service_price, margin_price_left);
                                    String margin = DecimalUtil.formatTwoDecimals(margin_price_left);
                                    rewardPrice.setText("￥" + margin);
                                    toBePaid.setText("￥" + DecimalUtil.formatTwoDecimals(toBePaid1));
                                } else {
//                                         抵押金为空
//                               待支付   应支付（服务费）
                                    String toBePaid1 = computePrice(service_price, "0.000");
                                    toBePaid.setText("￥" + DecimalUtil.formatTwoDecimals(toBePaid1));
//                                         抵押金为空
                                    rewardPrice.setText("￥0.00");
                                }
                            } else {
//                                    抵押金为空
                                rewardPrice.setText("￥0.00");
                            }

                        }
                        // A cancel time means the trade was closed. Its row appears only when the
                        // value is non-empty, shown in DateUtil's format.
                        String closeTime = result.getData().getTrade_order().getCanceled_at();
                        if (!TextUtils.isEmpty(closeTime)) {
                            linCloseTime.setVisibility(View.VISIBLE);
                            closeTime = DateUtil.formatDate(closeTime);
                            tvCloseTime.setText(closeTime);
                        } else {
                            linCloseTime.setVisibility(View.GONE);
                        }
                        // The refund reason row is shown only when the server sent a reason.
                        String closeReason = result.getData().getTrade_order().getRefunded_reason();
                        if (!TextUtils.isEmpty(closeReason)) {
                            tvCloseReason.setText(closeReason);
                            linCloseReason.setVisibility(View.VISIBLE);
                        } else {
                            linCloseReason.setVisibility(View.GONE);
                        }
                        // The check on closeTime further down uses the value already reformatted
                        // above. It is only tested for emptiness, so the format does not matter
                        // there.
                        String closeMoney = result.getData().getTrade_order().getRefunded_price();
//                    如果refunded_price不为空，直接显示；如果closeTime不为空，说明手动关闭交易但还没有填写退款金额,则显示'等待帮手输入退款金额'；以上两者都空则等于隐藏退款金额
                        if (!TextUtils.isEmpty(closeMoney)) {
                            closeMoney = DecimalUtil.formatTwoDecimals(closeMoney);
                            tvCloseMoney.setText(closeMoney);
                        } else {
                            if (!TextUtils.isEmpty(closeTime)) {
                                tvCloseMoney.setText("等待帮手输入退款金额");
                            } else {
                                linCloseMoney.setVisibility(View.GONE);
                            }
                        }
                    } else {
//                    支付方式默认状态
                        payWay.setText("未被选择");
                        linHelperPrice.setVisibility(View.GONE);
                        linRewardPrice.setVisibility(View.GONE);
                        linTobepaidPrice.setVisibility(View.GONE);
//                        关闭阶段不显示
                        linClose.setVisibility(View.GONE);
                    }


//            创建时间
                    String createTime = "" + result.getData().getCreated_at();
//          格式化时间
                    createTime = DateUtil.formatDate(createTime);
                    tvCreatetime.setText("创建时间 " + createTime);

//            图像
                    if (result.getData().getConsumer().getAvatar() != null) {
                        String img = result.getData().getConsumer().getAvatar();
                        imgHeader.setImageURI(img);
                    }
//            商家服务信息，地图显示
                    ServerInfoBean.DataBean.LatlngBean latlng = result.getData().getLatlng();
                    String distance = latlng.getDistance();
                    if (TextUtils.isEmpty(distance)) {
//                        距离显示
                        tvMapDistance.setText("暂未提供");
                    } else {
                        tvMapDistance.setText(distance);
                    }
                    if (TextUtils.isEmpty(latlng.getLatitude()) || TextUtils.isEmpty(latlng.getLongitude())) {
//                       地址显示
                        tvMapAddress.setText("暂未提供");
                    } else {
                        // Only reached when both coordinates are non-empty. Both strings are
                        // parsed as floats inside, so text that is not a number throws.
                        setSearchAddress(latlng.getLatitude(), latlng.getLongitude());
                    }
//deposit有保证金就显示
                    ServerInfoBean.DataBean.ConsumerBean.Deposit deposit = result.getData().getConsumer().getDeposit();
                    if (deposit != null) {
                        // The badge shows for any non-zero balance. parseFloat throws on a null or
                        // non-numeric balance string.
                        if (Float.parseFloat(deposit.getBalance()) == 0) {
//                    隐藏保证标识
                            imgDeposit.setVisibility(View.GONE);
                        } else {
                            imgDeposit.setVisibility(View.VISIBLE);
                        }
                    } else {
//                    隐藏保证标识
                        imgDeposit.setVisibility(View.GONE);
                    }
//            名字占位显示
                    tvName.setText(result.getData().getConsumer().getDisplayname());
//            价格的占位显示
                    local_real_price = getNumPrice(service_price);
                    tvPrice.setText("￥" + local_real_price);
//            设置需要报价的内容
                    tvFinalPrice.setText("￥" + local_real_price);
//            问题列表
                    if (result.getData().getQuest_order() != null) {
                        String quest_json = result.getData().getQuest_order().getQuest_json();
                        List<QuestionJsonResponse> list = GsonUtils.fromJsonList(quest_json, QuestionJsonResponse.class);
                        // The adapter is built only once, so later refreshes keep showing the list
                        // parsed on the first successful load.
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter(list);
                        }
                        lvQuestion.setAdapter(myAdapter);

                    }
//            listview不能获取焦点
                    lvQuestion.setFocusable(false);

                    // Returns the scroll view to the top after each bind, including
                    // pull-to-refresh reloads.
                    elasticScrollView.smoothScrollTo(0, 0);
                }
            }

        });
    }

    /**
     * Starts an asynchronous reverse geocode. The result arrives in the listener registered in
     * onResume, which writes tvMapAddress. Coordinates are parsed as float, not double, before
     * building LatLng.
     */
    private void setSearchAddress(String latitude, String longitude) {
        //        通过百度地图获取地址
        LatLng ll = new LatLng(Float.valueOf(latitude).floatValue(),
                Float.valueOf(longitude).floatValue());
        // Requires geoCoder to have been created in onResume before this runs.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ll));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new GeoCoder and listener are created on every resume. onDestroy destroys only the one
        // held at that time.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On a null result or any error code the address view keeps its earlier text.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //未找到结果
                    return;
                } else {
                    ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
                    // The address is shown as country, city and district separated by spaces.
                    tvMapAddress.setText(address.countryName + " " + address.city + " " + address.district);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the app-wide AppState.isFirstLaunch flag to true every time this screen pauses.
        AppState.isFirstLaunch = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder created in onResume.
        geoCoder.destroy();
        ActivityStack.getInstance().removeActivity(this);

    }

    /**
     * Returns addition minus reduce as text, or "0.00" when the difference is zero or negative.
     * Both arguments must parse as doubles, or NumberFormatException is thrown.
     */
    private String computePrice(String addition, String reduce) {
        double addition1 = Double.parseDouble(addition);
        double reduce1 = Double.parseDouble(reduce);
        String toBePaid = "0.00";
        if (addition1 - reduce1 > 0) {
            // Double-to-string gives at least one decimal, such as "70.0", and the appended "0"
            // pads it to "70.00". Longer fractions just gain a trailing zero, which is why callers
            // reformat the result with formatTwoDecimals.
            toBePaid = addition1 - reduce1 + "0";
        }
        return toBePaid;
    }


    /**
     * Formats to three decimals and cuts the last character, giving two decimals. Example: 12.5 →
     * "12.500" → "12.50", and 12.345 → "12.345" → "12.34". DecimalFormat's default HALF_EVEN
     * rounding applies at the third decimal, then the third digit is dropped.
     */
    private String getNumPrice(String addition) {
        double addition1 = Double.parseDouble(addition);
        DecimalFormat decimalFormat = new DecimalFormat("0.000");//小数不足3位会以0补足，再去掉最后一位
        String addition2 = decimalFormat.format(addition1);
        addition2 = addition2.substring(0, addition2.length() - 1);

        return addition2;
    }


    /**
     * Every handler except the appeal button needs a loaded mDataBean and does nothing until the
     * first successful load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_header:
                if (mDataBean != null) {
                    // Opens the consumer's profile by uid and marks the caller as the list screen.
                    int uid = mDataBean.getData().getConsumer_uid();
                    Intent intent = new Intent(this, CustomerInfoActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("fromwhere", "list");
                    intent.putExtra("isfrom_user", false);
                    startActivity(intent);
                }
                break;
            case R.id.btn_back:
                finish();
                break;

            case R.id.commit:
                // The tag was set by setPaidMethod or setEvaluateStage from the loaded stage, or
                // defaults to 1 from initData.
                int tag = (int) commit.getTag();
                LogUtil.log("tag" + tag);
                switch (tag) {
                    case 1:
                        LogUtil.log("修改报价");
                        if (mDataBean != null) {
//                            没有订单就创建，有订单则修改
                            if (mDataBean.getData().getTrade_order() == null) {
                                String changePriceTxt = changePrice.getText().toString().trim();
                                if (!TextUtils.isEmpty(changePriceTxt)) {
                                    float price;
                                    try {
                                        price = Float.parseFloat(changePriceTxt);
                                    } catch (NumberFormatException e) {
                                        ToastUtil.showToast("报价格式不正确");
                                        // This break leaves the tag switch, so no request is sent
                                        // for text that is not a number.
                                        break;
                                    }
                                    // Zero or negative prices are ignored without a message.
                                    if (price > 0) {
                                        // The text is parsed again for the request. It already
                                        // passed the parse check above, so this parse cannot fail.
                                        RelaxApi.getInstance().createServiceOrder(Float.parseFloat(changePriceTxt), mDataBean.getData().getService_sn(), new OnDownLoadListener() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                handlePriceChangeResult((CommonResponseBean) object);
                                            }

                                            @Override
                                            public void onFailed(Exception e) {
                                            }

                                            public void handlePriceChangeResult(CommonResponseBean result) {
                                                if (result.getStatus() == 10000) {
                                                    ToastUtil.showToast("修改报价成功");
                                                    // The keyboard is closed first, then the order
                                                    // reloads so the new quote and stage are shown.
                                                    closeKeyboard();
                                                    initView();
                                                } else {
                                                    // Any non-success status is passed to
                                                    // ErrorCodeHandler for a message.
                                                    ErrorCodeHandler.showErrorMessage(result.getStatus());
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // An empty or whitespace-only quote is rejected with a toast
                                    // before any request.
                                    ToastUtil.showToast("修改报价不得为空");
                                }

                            } else {
//                                有订单的

                                String changePriceTxt = changePrice.getText().toString().trim();
                                if (!TextUtils.isEmpty(changePriceTxt)) {
                                    float price;
                                    try {
                                        price = Float.parseFloat(changePriceTxt);
                                    } catch (NumberFormatException e) {
                                        ToastUtil.showToast("报价格式不正确");
                                        break;
                                    }
                                    // As in the branch without an order, a zero or negative quote
                                    // sends nothing and shows no message.
                                    if (price > 0) {
                                        // Sends the new quote against the existing trade order's
                                        // trade_sn.
                                        RelaxApi.getInstance().createTradeOrder(Float.parseFloat(changePriceTxt), mDataBean.getData().getTrade_order().getTrade_sn(), new OnDownLoadListener() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                handlePriceChangeResult((CommonResponseBean) object);
                                            }

                                            @Override
                                            public void onFailed(Exception e) {

                                            }

                                            public void handlePriceChangeResult(CommonResponseBean result) {
                                                // Only status 40026 gets an error message here.
                                                // Other non-success statuses show nothing and do not
                                                // reload.
                                                if (result.getStatus() == 10000) {
                                                    ToastUtil.showToast("修改报价成功");
                                                    closeKeyboard();
                                                    initView();
                                                } else if (result.getStatus() == 40026) {
                                                    ErrorCodeHandler.showErrorMessage(result.getStatus());
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    ToastUtil.showToast("修改报价不得为空");
                                }

                            }

                        }
                        break;
//                    开始服务
                    case 2:
                        // The "in service" look is applied before the request, and onFailed does
                        // nothing, so after a network failure it stays until the next reload.
                        payWay.setText("服务中");
                        service.setBackgroundResource(R.drawable.img_cir_yellow);
                        commit.setText("服务完成");
                        if (mDataBean != null && mDataBean.getData().getTrade_order() != null) {
                            // Start service is sent as confirmTrade. A success reload then sets
                            // the button from the server's new stage.
                            RelaxApi.getInstance().confirmTrade(mDataBean.getData().getTrade_order().getTrade_sn(), new OnDownLoadListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    handleStartServiceResult((CommonResponseBean) object);
                                }

                                @Override
                                public void onFailed(Exception e) {

                                }

                                public void handleStartServiceResult(CommonResponseBean result) {
                                    if (result.getStatus() == 10000) {
                                        initView();
                                    } else {
                                        ErrorCodeHandler.showErrorMessage(result.getStatus());
                                    }

                                }
                            });
                        }

                        break;
//                    服务完成
                    case 3:
                        // The button is hidden at once so it cannot be tapped twice. Failure paths
                        // show it again and reload to restore the real stage.
                        commit.setVisibility(View.GONE);
                        payWay.setText("服务完成");
                        service.setBackgroundResource(R.drawable.img_cir_blue);
                        finish.setBackgroundResource(R.drawable.img_cir_yellow);
                        if (mDataBean != null && mDataBean.getData().getTrade_order() != null) {
                            // Finishing service is sent as disputeTrade on the trade order.
                            RelaxApi.getInstance().disputeTrade(mDataBean.getData().getTrade_order().getTrade_sn(), new OnDownLoadListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    handleFinishServiceResult((CommonResponseBean) object);
                                }

                                @Override
                                public void onFailed(Exception e) {
                                    commit.setVisibility(View.VISIBLE);
                                    initView();
                                }

                                public void handleFinishServiceResult(CommonResponseBean result) {
                                    if (result.getStatus() == 10000) {
                                        initView();
                                    } else {
                                        ErrorCodeHandler.showErrorMessage(result.getStatus());
                                        commit.setVisibility(View.VISIBLE);
                                        initView();
                                    }

                                }
                            });
                        }

                        break;
                    case 4:
                        // The button is hidden and the dot turned yellow even when the avatar is
                        // missing and the evaluation screen is not opened.
                        commit.setVisibility(View.GONE);
                        evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                        Intent intent_evaluate = new Intent(this, EvaluateActivity.class);
                        // EvaluateActivity opens only when an avatar URL exists. It gets the
                        // avatar, the caller role "worker" and the trade_sn.
                        if (mDataBean != null && mDataBean.getData().getConsumer().getAvatar() != null) {
                            String img = mDataBean.getData().getConsumer().getAvatar();
                            intent_evaluate.putExtra("img_head", img);
                            intent_evaluate.putExtra("from_where", "worker");
                            String trade_sn = mDataBean.getData().getTrade_order().getTrade_sn();
                            intent_evaluate.putExtra("trade_sn", trade_sn);
                            startActivity(intent_evaluate);
                        }
                        break;

                    case 5:
                        if (mDataBean != null) {
                            // Tag 5 is set only at stage 108, where a trade order exists. The
                            // refund screen gets the formatted service price and the trade_sn.
                            String trade_sn = mDataBean.getData().getTrade_order().getTrade_sn();
                            Intent intentBack = new Intent(this, RefundActivity.class);
                            intentBack.putExtra("money", local_real_price);
                            intentBack.putExtra("trade_sn", trade_sn);
                            startActivity(intentBack);
                        }
                        break;
                }
                break;
            case R.id.lin_open_map:
                if (mDataBean != null) {
                    // The map screen gets the consumer avatar and the latlng object. Passing
                    // latlng as an extra requires its type to be Serializable or Parcelable.
                    Intent intent_map = new Intent(RelaxApp.getContext(), ShowBaiduMapActivity.class);
                    ServerInfoBean.DataBean.LatlngBean latlng = mDataBean.getData().getLatlng();
                    String avatar = mDataBean.getData().getConsumer().getAvatar();
                    intent_map.putExtra("avatar", avatar);
                    intent_map.putExtra("latlng", latlng);
                    startActivity(intent_map);
                }
                break;
            case R.id.btn_connect:
                if (mDataBean != null) {
                    // The consumer's username is the chat contact id, and the display name is the
                    // chat title.
                    String username = mDataBean.getData().getConsumer().getUsername();
                    String showName = mDataBean.getData().getConsumer().getDisplayname();
                    Intent intent_contract = new Intent(RelaxApp.getContext(), ChattingDetailActivity.class);
                    intent_contract.putExtra("latestEServiceContactId", username);
                    intent_contract.putExtra("showName", showName);
                    startActivity(intent_contract);
                }
                break;
            case R.id.text_phone:
                if (mDataBean != null) {
                    // The consumer's mobile number goes to the dialing method inherited from
                    // BaseActivity.
                    String phone = mDataBean.getData().getConsumer().getUser().getMobile();
                    setBaseCallPhoneNum(phone);
                }
                break;
            case R.id.common_button:
                // The appeal only needs service_sn, so it works before any data has loaded.
                Intent appealIntent = new Intent(RelaxApp.getContext(), ReportActivity.class);
                appealIntent.putExtra("from", "appeal");
                appealIntent.putExtra("quest_snOrService_sn", service_sn);
                startActivity(appealIntent);
                break;
        }
    }

    /**
     * Maps a trade stage from 100 to 111 to the status text, the progress dots (yellow is the
     * current step, blue is a finished step) and the commit action: tag 1 for 100–102, tag 2 for
     * 103–104, tag 3 for 105, hidden for 106, 107 and 109–111, and tag 5 for 108. Each case sets
     * only some views, and the rest keep their layout default or the state from an earlier load.
     * Unknown stages change nothing.
     */
    private void setPaidMethod(int trade_stage) {
        switch (trade_stage) {
            case 100:
//                联系交流
                payWay.setText("");
                connect.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setText("修改报价");
                commit.setTag(1);
                break;
            case 101:
//                未付款
                payWay.setText("待支付");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setText("修改报价");
                commit.setTag(1);
                break;
            case 102:
                payWay.setText("支付中");
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setText("修改报价");
                commit.setTag(1);
                break;
            case 103:
//                已付款
                payWay.setText("支付完成");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                commit.setText("开始服务");
                commit.setTag(2);
                break;
            case 104:
                payWay.setText("线下交易");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                commit.setText("开始服务");
                commit.setTag(2);
                break;
            case 105:
//                服务中
                payWay.setText("服务中");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setText("服务完成");
                commit.setTag(3);
                break;
            case 106:
//                服务完成
                payWay.setText("等待用户确认交易完成");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_blue);
                finish.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setVisibility(View.GONE);
                break;
            case 107:
//                服务结束
                payWay.setText("用户已确认交易完成");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                service.setBackgroundResource(R.drawable.img_cir_blue);
                finish.setBackgroundResource(R.drawable.img_cir_blue);
                evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                commit.setVisibility(View.GONE);
                break;
            case 108:
//                交易取消中
                payWay.setText("交易取消中");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                commit.setVisibility(View.VISIBLE);
                commit.setText("修改退款金额");
                commit.setTag(5);
                // For stages 108 to 111 the dots show the stage reached before cancelling, read
                // from the stored response.
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 109:
//                交易取消成功
                payWay.setText("交易取消成功");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                commit.setVisibility(View.GONE);
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 110:
//               交易退款审核中
                payWay.setText("交易退款审核中");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                commit.setVisibility(View.GONE);
                setLastStage(mDataBean.getData().getLast_stage());
                break;
            case 111:
//               交易退款成功
                payWay.setText("交易退款成功");
                changePrice.setVisibility(View.GONE);
                tvPriceRmb.setVisibility(View.GONE);
                commit.setVisibility(View.GONE);
                setLastStage(mDataBean.getData().getLast_stage());
                break;
        }
    }

    /**
     * Only called for stage 107, after setPaidMethod. Review stages 0 and 1 show the evaluate
     * button with tag 4 (gray or yellow dot), 2 hides it with a yellow dot, and 3 hides it with a
     * blue dot. Other values change nothing.
     */
    private void setEvaluateStage(int review_stage) {
//        评价阶段
        if (trade_stage >= 107) {
            switch (review_stage) {
                case 0:
                    evaluate.setBackgroundResource(R.drawable.img_cir_gray);
                    changePrice.setVisibility(View.GONE);
                    tvPriceRmb.setVisibility(View.GONE);
                    commit.setVisibility(View.VISIBLE);
                    commit.setText("评价");
                    commit.setTag(4);
                    break;
                case 1:
                    evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                    changePrice.setVisibility(View.GONE);
                    tvPriceRmb.setVisibility(View.GONE);
                    commit.setVisibility(View.VISIBLE);
                    commit.setText("评价");
                    commit.setTag(4);
                    break;
                case 2:
                    //                  没有被评价:
                    evaluate.setBackgroundResource(R.drawable.img_cir_yellow);
                    changePrice.setVisibility(View.GONE);
                    tvPriceRmb.setVisibility(View.GONE);
                    commit.setVisibility(View.GONE);
                    break;
                case 3:
                    //                    被评价
                    evaluate.setBackgroundResource(R.drawable.img_cir_blue);
                    changePrice.setVisibility(View.GONE);
                    tvPriceRmb.setVisibility(View.GONE);
                    commit.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Colors the dots for the pre-cancel stage, 100 to 107, using the same scheme as
     * setPaidMethod. It never touches the commit button or the texts, and other values change
     * nothing.
     */
    private void setLastStage(int last_stage) {
        switch (last_stage) {
            case 100:
//                联系交流
                connect.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 101:
//                未付款
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 102:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_yellow);
                break;
            case 103:
//                已付款
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                break;
            case 104:
                connect.setBackgroundResource(R.drawable.img_cir_blue);
                pay.setBackgroundResource(R.drawable.img_cir_blue);
                break;
            case 105:
//                服务中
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
     * Lists the questions parsed from quest_json, one row per question, with all its answers
     * joined into one line.
     */
    private class MyAdapter extends BaseAdapter {
        private List<QuestionJsonResponse> mList;

        public MyAdapter(List<QuestionJsonResponse> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // Assumes the parsed list is non-null, since size() is called directly.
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
            ViewHolder holder;
            // Standard view-holder reuse: inflate and cache the two text views once, then read
            // them back from the tag on recycled rows.
            if (convertView == null) {
                convertView = View.inflate(ListDetialActivity.this, R.layout.item_roblist_detial_activity, null);
                holder = new ViewHolder();
                holder.question = (TextView) convertView.findViewById(R.id.tv_question);
                holder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.question.setText(mList.get(position).getText());
            List<QuestionJsonResponse.AnswerBean> answer = mList.get(position).getAnswer();

            // Each answer contributes the first non-empty of text, display name, or input. If all
            // three are empty, it contributes a start time and duration, shown when either of
            // those two is non-empty. Each piece is followed by a full-width comma. Answers with
            // nothing set add nothing.
            StringBuilder sb = new StringBuilder();
            for (QuestionJsonResponse.AnswerBean ans : answer) {
//                不同的getText返回的内容不同
                String text = ans.getText();
                if (!TextUtils.isEmpty(text)) {
                    sb.append(text);
                    sb.append("，");
                } else if (!TextUtils.isEmpty(ans.getDisplay_name())) {
                    sb.append(ans.getDisplay_name());
                    sb.append("，");
                } else if (!TextUtils.isEmpty(ans.getInput())) {
                    sb.append(ans.getInput());
                    sb.append("，");
                } else if (!TextUtils.isEmpty(ans.getDateStamp()) || !TextUtils.isEmpty(ans.getDurationRaw())) {
                    sb.append("开始时间：" + DateUtil.formatDate(ans.getDateStamp()));
                    sb.append("，\n");
                    sb.append("持续时间：" + ans.getDurationRaw());
                    sb.append("，");
                }
            }
            // 去掉末尾的逗号
            if (sb.length() > 0) {
                // Example: answers "A" and "B" build "A，B，", and removing the last character
                // leaves "A，B". The "，\n" inside a date entry stays, because only the final
                // character is removed.
                sb.deleteCharAt(sb.length() - 1);
            }
            holder.answer.setText(sb.toString());
            return convertView;
        }

        class ViewHolder {
            TextView question;
            TextView answer;
        }
    }

    /**
     * Hides the soft keyboard through the quote field's window token. It is called after a quote
     * is accepted.
     */
    public void closeKeyboard() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(changePrice.getWindowToken(), 0);
    }
}
