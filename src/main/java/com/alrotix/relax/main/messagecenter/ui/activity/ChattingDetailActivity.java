/*
 * Shows one chat conversation together with a swipeable strip of order cards for the same contact.
 * initView reads the contact id and title from the Intent, embeds the IM chat fragment when the id
 * is present, and calls initData, which fetches the latest orders and hands them to setViewPager.
 * setViewPager builds one card per order: a consumer card when the stored uid matches the order's
 * consumer_uid, otherwise a helper card. Card actions fetch or share a phone number or WeChat id,
 * choose a worker, or answer the other side's contact request. Most successful actions call
 * initData again, which rebuilds every card and reopens the pager at a given index.
 */
package com.alrotix.relax.main.messagecenter.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.homepage.bean.WebSocketContactReqOrRspBean;
import com.alrotix.relax.main.list.ui.activity.ListDetialActivity;
import com.alrotix.relax.main.messagecenter.bean.LastOrderBean;
import com.alrotix.relax.main.myorder.event.RefreshOrderEvent;
import com.alrotix.relax.main.myorder.ui.activity.OrderDetailActivity;
import com.alrotix.relax.main.myorder.ui.activity.RequireDetailActivity;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.CustomerInfoActivity;
import com.alrotix.relax.main.widget.CommonDialog;
import com.alrotix.relax.main.widget.GetUserPhoneDialog;
import com.alrotix.relax.main.widget.GetWorkMessageDialog;
import com.alrotix.relax.main.widget.KeyboardChangeListener;
import com.alrotix.relax.main.widget.MyViewGroup;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.ImLoginManager;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that joins the chat fragment with the order cards. The activity is its own click
 * listener, but only the back button is registered with it.
 */
public class ChattingDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rootRe;
    private ImageView btnBack;
    private TextView commonButton;
    private TextView mainTitle;
    private MyViewGroup chattingDetail;
    private ViewPager chattingViewPager;
    /**
     * Contact id from the Intent. It selects the chat fragment, is sent with every order reload,
     * and is compared with the username of incoming websocket events.
     */
    private String latestEServiceContactId;
    /**
     * Number to dial. It is kept here so that a call delayed by the CALL_PHONE permission request
     * can still be placed in onRequestPermissionsResult.
     */
    private String phone;
    /**
     * Request code for the CALL_PHONE prompt. onRequestPermissionsResult matches it to tell this
     * prompt's result apart from others.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting_detail);
        // Registers the activity with ActivityStack. onDestroy removes the same instance, so the
        // two calls stay paired.
        ActivityStack.getInstance().push(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        // Both extras may be absent. A missing id skips the chat fragment but still runs the order
        // load, and a missing name leaves the title empty.
        latestEServiceContactId = getIntent().getStringExtra("latestEServiceContactId");
        String showName = getIntent().getStringExtra("showName");
        rootRe = (RelativeLayout) findViewById(R.id.root_re);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText(showName);
        mainTitle.setVisibility(View.VISIBLE);
        chattingDetail = (MyViewGroup) findViewById(R.id.chatting_detail);
        chattingViewPager = (ViewPager) findViewById(R.id.chatting_view_pager);
        //设定ViewPager的显示逻辑
        chattingDetail.setOnMyTouchListener(new MyViewGroup.MyTouchListener() {
            @Override
            public void pullDown() {
                // Pulling the chat area down hides the order cards and pulling it up shows them
                // again, so the user can give the whole screen to the conversation.
                chattingViewPager.setVisibility(View.GONE);
            }

            @Override
            public void pullUp() {
                chattingViewPager.setVisibility(View.VISIBLE);
            }
        });
        //监听键盘的开启和收起
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        // Hides the cards while the soft keyboard is open and shows them once it closes. This runs
        // independently of the pull gestures, so whichever fires last decides visibility.
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    chattingViewPager.setVisibility(View.GONE);
                } else {
                    chattingViewPager.setVisibility(View.VISIBLE);
                }
            }
        });
        // The chat fragment replaces the contents of the chatting_detail container only when a
        // contact id exists; the second argument is passed through as given.
        if (!TextUtils.isEmpty(latestEServiceContactId)) {
            // 实例化一个聊天页面Fragment
            Fragment conversationFragment = ImLoginManager.getInstance().getImKit().getChattingFragment(latestEServiceContactId, "23352049");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transction = fragmentManager.beginTransaction();
            transction.replace(R.id.chatting_detail, conversationFragment);
            transction.commit();
        }
        // Loads the cards starting at index 0, whether or not a chat fragment was attached.
        initData(latestEServiceContactId, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the latest orders between the current IM user and the contact, then rebuilds the
     * pager at the given page. Every reload in this class goes through here, so each one discards
     * and recreates all the cards.
     */
    private void initData(String latestEServiceContactId, int page) {
        showProgressBar();
        // The IM user name stored in preferences is the client id, and an empty string is sent if
        // nothing was stored.
        String clientId = (String) PreferenceUtil.getPreference("openim_username", "");
        RelaxApi.getInstance().getLastOrder(clientId, latestEServiceContactId, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object response) {
                showOrders((LastOrderBean) response);
            }

            public void showOrders(LastOrderBean lastOrderBean) {
                hideProgressBar();
                // A null or empty order list leaves the current pager and its listeners untouched,
                // so stale cards from an earlier load stay visible.
                if (lastOrderBean.getData() != null && lastOrderBean.getData().size() > 0) {
                    setViewPager(lastOrderBean, page);
                }
            }

            @Override
            public void onFailed(Exception e) {
                // On failure only the progress bar is hidden, with no message and no change to the
                // cards.
                hideProgressBar();
            }
        });
    }

    /**
     * Inflates one view per order and installs it as the pager adapter. page must be a valid index
     * into the returned list, because mList.get(page) is read directly after setCurrentItem.
     */
    private void setViewPager(LastOrderBean lastOrderBean, int page) {
        List<LastOrderBean.DataBean> mList = lastOrderBean.getData();
        List<View> viewList = new ArrayList<View>();
        View view;
        for (int i = 0; i < mList.size(); i++) {
            // The uid is re-read from preferences for every order; the -1 default never matches a
            // real consumer id, so without a stored uid every card is a helper card.
            int uid = (int) PreferenceUtil.getPreference("uid", -1);
            // Consumer card: the current user published the order, so the card shows the worker
            // and offers contact lookup and choosing.
            if (mList.get(i).getConsumer_uid() == uid) {//是甲方
                view = View.inflate(RelaxApp.getContext(), R.layout.item_chat_card_consumer, null);
                TextView serviceName = (TextView) view.findViewById(R.id.service_name);
                SimpleDraweeView imgHeader = (SimpleDraweeView) view.findViewById(R.id.img_header);
                TextView workerName = (TextView) view.findViewById(R.id.worker_name);
                TextView workerLocation = (TextView) view.findViewById(R.id.worker_location);
                TextView locationTime = (TextView) view.findViewById(R.id.location_time);
                TextView tvGetNum = (TextView) view.findViewById(R.id.tv_get_num);
                TextView tvWeixin = (TextView) view.findViewById(R.id.tv_weixin);
                TextView tvChoose = (TextView) view.findViewById(R.id.tv_choose);
                serviceName.setText(mList.get(i).getJob().getName());
                imgHeader.setImageURI(mList.get(i).getWorker().getAvatar());
                workerName.setText(mList.get(i).getWorker().getDisplayname());
                workerLocation.setText("所在国家：" + mList.get(i).getWorker().getService_location().getCountry_name());
                // Splits the months spent abroad into years and leftover months, e.g. 27 gives
                // month 3 and year (27-3)/12 = 2, shown as 2年3个月, while 24 gives month 0 and shows
                // only 2年.
                int monthAtCountry = mList.get(i).getWorker().getMonth_at_local();
                int month = monthAtCountry % 12;
                int year = (monthAtCountry - month) / 12;
                if (month == 0) {
                    locationTime.setText("时    长：" + year + "年");
                } else {
                    locationTime.setText("时    长：" + year + "年" + month + "个月");
                }
                // Copies the loop index into an effectively final local so the click listeners
                // below can reach this card's order.
                int finalI = i;
                imgHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RelaxApp.getContext(), CustomerInfoActivity.class);
                        // Opens the worker's profile, passing the worker uid and the service
                        // number plus the flags that mark it as opened from a user's chat rather
                        // than from a list.
                        intent.putExtra("uid", mList.get(finalI).getWorker().getUid());
                        intent.putExtra("service_sn", mList.get(finalI).getService_sn());
                        intent.putExtra("fromwhere", "notlist");
                        intent.putExtra("isfrom_user", true);
                        startActivity(intent);
                    }
                });
                tvGetNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressBar();
                        // Requests the worker's mobile for this service. Whatever comes back is
                        // shown in the copy dialog, not the call dialog.
                        RelaxApi.getInstance().getServiceInfo(mList.get(finalI).getService_sn(), "mobile", new OnDownLoadListener() {
                            @Override
                            public void onSuccess(Object response) {
                                handlePhoneResponse((CommonResponseBean) response);
                            }

                            public void handlePhoneResponse(CommonResponseBean responseBean) {
                                hideProgressBar();
                                Object dataResult = responseBean.getData();
                                if (dataResult != null) {
                                    // The data payload is typed by its runtime class. Only String
                                    // and Double are handled, and any other type is silently
                                    // ignored after the progress bar is hidden.
                                    switch (dataResult.getClass().getSimpleName()) {
                                        case "String":
                                            String mobile = (String) dataResult;
                                            if (TextUtils.isEmpty(mobile)) {
                                                ToastUtil.showToast("帮手未留下手机号码");
                                            } else {
                                                copyWechatDialog(mobile);
                                            }
                                            break;
                                        // A numeric payload is a Double; formatting with grouping
                                        // turned off turns a value like 12345678901.0 into
                                        // "12345678901" instead of "12,345,678,901".
                                        case "Double":
                                            Double doubleResult = (Double) dataResult;
                                            NumberFormat format = NumberFormat.getInstance();
                                            format.setGroupingUsed(false);
                                            mobile = format.format(doubleResult);
                                            if (TextUtils.isEmpty(mobile)) {
                                                ToastUtil.showToast("帮手未留下手机号码");
                                            } else {
                                                copyWechatDialog(mobile);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    ToastUtil.showToast("帮手未留下手机号码");
                                }
                            }

                            @Override
                            public void onFailed(Exception ex) {
                                hideProgressBar();
                                ToastUtil.showToast("获取失败");
                            }
                        });
                    }

                });
                tvWeixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressBar();
                        // Same flow as the mobile lookup, with "wechat" as the info type and the
                        // WeChat wording in the toasts.
                        RelaxApi.getInstance().getServiceInfo(mList.get(finalI).getService_sn(), "wechat", new OnDownLoadListener() {
                            @Override
                            public void onSuccess(Object response) {
                                handleWechatResponse((CommonResponseBean) response);
                            }

                            public void handleWechatResponse(CommonResponseBean responseBean) {
                                hideProgressBar();
                                Object dataResult = responseBean.getData();
                                if (dataResult != null) {
                                    switch (dataResult.getClass().getSimpleName()) {
                                        case "String":
                                            String weixin = (String) dataResult;
                                            if (TextUtils.isEmpty(weixin)) {
                                                ToastUtil.showToast("帮手未留下微信号码");
                                            } else {
                                                copyWechatDialog(weixin);
                                            }
                                            break;
                                        case "Double":
                                            Double doubleResult = (Double) dataResult;
                                            NumberFormat format = NumberFormat.getInstance();
                                            format.setGroupingUsed(false);
                                            String mobile = format.format(doubleResult);
                                            if (TextUtils.isEmpty(mobile)) {
                                                ToastUtil.showToast("帮手未留下微信号码");
                                            } else {
                                                copyWechatDialog(mobile);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    ToastUtil.showToast("帮手未留下微信号码");
                                }
                            }

                            @Override
                            public void onFailed(Exception ex) {
                                hideProgressBar();
                                ToastUtil.showToast("获取失败");
                            }
                        });
                    }
                });
                // An order with no choosed_at value still allows choosing; once the worker is
                // chosen the button is disabled and relabelled.
                if (TextUtils.isEmpty(mList.get(i).getChoosed_at())) {
                    tvChoose.setText("选择TA");
                    tvChoose.setEnabled(true);
                } else {
                    tvChoose.setEnabled(false);
                    tvChoose.setText("已选择");
                }
                tvChoose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChattingDetailActivity.this);
                        builder.setTitle("消息提醒");
                        builder.setMessage("您确定选择该服务者吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The quest stage decides whether choosing is allowed. Stages 1
                                // and 2 send the choice, stages 3 to 6 each show their own refusal
                                // toast, and any other stage does nothing.
                                switch (mList.get(finalI).getQuest_order().getQuest_stage()) {
                                    case 1:
                                    case 2:
                                        ArrayList<String> listUids = new ArrayList<String>();
                                        // The choice is sent as a single "workerUid:serviceSn"
                                        // string, e.g. worker uid 42 with service number S1
                                        // becomes "42:S1".
                                        listUids.add(mList.get(finalI).getWorker().getUid() + ":" + mList.get(finalI).getService_sn());
                                        RelaxApi.getInstance().uploadQuestImages(listUids, new OnDownLoadListener() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                handleResult((CommonResponseBean) response);
                                            }

                                            public void handleResult(CommonResponseBean result) {
                                                // Status 10000 counts as success. It posts
                                                // RefreshOrderEvent for order lists elsewhere and
                                                // reloads the cards at this card's index; other
                                                // statuses go to ErrorCodeHandler.
                                                if (result.getStatus() == 10000) {
                                                    EventBus.getDefault().post(new RefreshOrderEvent());
                                                    initData(latestEServiceContactId, finalI);
                                                } else {
                                                    ErrorCodeHandler.showErrorMessage(result.getStatus());
                                                }
                                            }

                                            @Override
                                            public void onFailed(Exception ex) {

                                            }
                                        });
                                        break;
                                    case 3:
                                        ToastUtil.showToast("订单已经关闭了，不能选择该服务者");
                                        break;
                                    case 4:
                                        ToastUtil.showToast("订单已经取消了，不能选择该服务者");
                                        break;
                                    case 5:
                                        ToastUtil.showToast("订单已经过期了，不能选择该服务者");
                                        break;
                                    case 6:
                                        ToastUtil.showToast("订单已经被抢完了，不能选择该服务者");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                });
            } else {
                // Helper card: the current user is not the consumer, so the card shows the
                // consumer and the cost, and contact details must be requested from the consumer.
                view = View.inflate(RelaxApp.getContext(), R.layout.item_chat_card_helper, null);
                SimpleDraweeView imgHeader = (SimpleDraweeView) view.findViewById(R.id.img_header);
                TextView serviceName = (TextView) view.findViewById(R.id.service_name);
                TextView serviceLocation = (TextView) view.findViewById(R.id.service_location);
                TextView serviceCreateTime = (TextView) view.findViewById(R.id.service_create_time);
                TextView rBiCost = (TextView) view.findViewById(R.id.r_bi_cost);
                TextView tvGetNum = (TextView) view.findViewById(R.id.tv_get_num);
                TextView tvWeixin = (TextView) view.findViewById(R.id.tv_weixin);
                imgHeader.setImageURI(mList.get(i).getConsumer().getAvatar());
                serviceName.setText(mList.get(i).getJob().getName());
                // The first answer of the first question is used as the service address. An empty
                // display name or a first question without answers shows "不限", meaning no
                // restriction. If the list parses to null or empty, the address text is left
                // unchanged.
                List<QuestionJsonResponse> questionList = GsonUtils.fromJsonList(mList.get(i).getQuest_order().getQuest_json(), QuestionJsonResponse.class);
                if (questionList != null && !questionList.isEmpty()) {
                    List<QuestionJsonResponse.AnswerBean> answers = questionList.get(0).getAnswer();
                    String location = answers != null && !answers.isEmpty() ? answers.get(0).getDisplay_name() : null;
                    if (TextUtils.isEmpty(location))
                        serviceLocation.setText("地     址：不限");
                    else
                        serviceLocation.setText("地     址：" + location);
                }
                // created_at is turned into a string by concatenating it with "" because
                // DateUtil.formatTime takes a string.
                serviceCreateTime.setText("发布时间：" + DateUtil.formatTime(mList.get(i).getQuest_order().getCreated_at() + ""));
                // daibi_used is shown with the R币 suffix, e.g. 30 shows as 30R币.
                rBiCost.setText(mList.get(i).getDaibi_used() + "R币");
                int finalI1 = i;
                imgHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RelaxApp.getContext(), CustomerInfoActivity.class);
                        // The consumer profile gets only the uid and the list flag, unlike the
                        // consumer card, which also passes the service number and the user flag.
                        intent.putExtra("uid", mList.get(finalI1).getConsumer().getUid());
                        intent.putExtra("fromwhere", "notlist");
                        startActivity(intent);
                    }
                });
                tvGetNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_c_mobile decides the action. Values 0 and 1 first ask for
                        // confirmation and then request the number, 2 and 4 request it at once,
                        // and any other value shows the refusal toast.
                        int mobile = mList.get(finalI1).getIs_c_mobile();
                        switch (mobile) {
                            case 0:
                            case 1:
                                new CommonDialog.Builder(ChattingDetailActivity.this)
                                        .setTitle("确定获取对方手机号")
                                        .setMessage("确定获取对方手机号后，需对方同意后可获取")
                                        .setPositiveButton("确定")
                                        .setOnGetContentListener(new CommonDialog.Builder.onGetContentListener() {
                                            @Override
                                            public void click(String content) {
                                                getCustomerMobile(mList, finalI1);
                                            }
                                        })
                                        .create()
                                        .show();
                                break;
                            case 2:
                            case 4:
                                getCustomerMobile(mList, finalI1);
                                break;
                            default:
                                ToastUtil.showToast("对方已经拒绝您的申请");
                                break;
                        }
                    }
                });
                tvWeixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same state handling as the mobile button, applied to is_c_wechat and the
                        // WeChat lookup.
                        int wchat = mList.get(finalI1).getIs_c_wechat();
                        switch (wchat) {
                            case 0:
                            case 1:
                                new CommonDialog.Builder(ChattingDetailActivity.this)
                                        .setTitle("确定获取对方微信号")
                                        .setMessage("确定获取对方微信号后，需对方同意后可获取")
                                        .setPositiveButton("确定")
                                        .setOnGetContentListener(new CommonDialog.Builder.onGetContentListener() {
                                            @Override
                                            public void click(String content) {
                                                getCustomerWechat(mList, finalI1);
                                            }
                                        })
                                        .create()
                                        .show();
                                break;
                            case 2:
                            case 4:
                                getCustomerWechat(mList, finalI1);
                                break;
                            default:
                                ToastUtil.showToast("对方已经拒绝您的申请");
                                break;
                        }
                    }
                });
            }
            viewList.add(view);
        }
        MyAdapter adapter = new MyAdapter(viewList);
        chattingViewPager.setAdapter(adapter);
        // setCurrentItem runs before the page-change listener is attached below, so it fires no
        // onPageSelected for the initial card.
        chattingViewPager.setCurrentItem(page);
        // Because the listener misses the initial card, this block checks it directly. On a
        // consumer card with a pending mobile request (value 1) the answer dialog opens, otherwise
        // a pending WeChat request opens its dialog; mobile takes priority.
        int uid = (int) PreferenceUtil.getPreference("uid", -1);
        if (mList.get(page).getConsumer_uid() == uid) {//是甲方
            if (mList.get(page).getIs_c_mobile() == 1) {//服务者申请甲方手机号码,甲方处理
                checkPhoneAndUpdata(mList, page);
            } else if (mList.get(page).getIs_c_wechat() == 1) {//服务者申请甲方微信号码
                checkWechatAndUpdata(mList, page);
            }
        }
        // The title-bar button opens order details for whichever card is showing when it is
        // tapped, not for the card shown when the pager was built.
        commonButton.setText("订单信息");
        commonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int uid = (int) PreferenceUtil.getPreference("uid", -1);
                if (mList.get(chattingViewPager.getCurrentItem()).getConsumer_uid() == uid) {//是甲方
                    // On a consumer card with no worker chosen yet, the requirement screen opens
                    // by quest_sn; after a choice, the order detail screen opens for a result.
                    if (TextUtils.isEmpty(mList.get(chattingViewPager.getCurrentItem()).getChoosed_at())) {
                        Intent intent = new Intent(RelaxApp.getContext(), RequireDetailActivity.class);
                        intent.putExtra("quest_sn", mList.get(chattingViewPager.getCurrentItem()).getQuest_sn());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RelaxApp.getContext(), OrderDetailActivity.class);
                        intent.putExtra("service_sn", mList.get(chattingViewPager.getCurrentItem()).getService_sn());
                        intent.putExtra("page", chattingViewPager.getCurrentItem());
                        // The card index goes out as the "page" extra with request code 1. When
                        // the result data carries it back, onActivityResult reloads the cards at
                        // that index.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // Helper cards always open the list detail screen for a result, with the same
                    // page round trip.
                    Intent intent = new Intent(RelaxApp.getContext(), ListDetialActivity.class);
                    intent.putExtra("service_sn", mList.get(chattingViewPager.getCurrentItem()).getService_sn());
                    intent.putExtra("page", chattingViewPager.getCurrentItem());
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Each reload calls setViewPager again, so old listeners are cleared first. Otherwise
        // every reload would add one more listener and repeat the request dialogs.
        chattingViewPager.clearOnPageChangeListeners();
        chattingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a consumer card with a pending request opens the same answer dialog
                // as the initial check above.
                int uid = (int) PreferenceUtil.getPreference("uid", -1);
                if (mList.get(position).getConsumer_uid() == uid) {//是甲方
                    if (mList.get(position).getIs_c_mobile() == 1) {//服务者申请甲方手机号码,甲方处理
                        checkPhoneAndUpdata(mList, position);
                    } else if (mList.get(position).getIs_c_wechat() == 1) {//服务者申请甲方微信号码
                        checkWechatAndUpdata(mList, position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fetches the consumer's mobile for a helper card with getServiceInfoByType and offers to call
     * it. Unlike the consumer-side lookup, it shows no progress bar and no failure toast.
     */
    private void getCustomerMobile(List<LastOrderBean.DataBean> mList, int position) {
        RelaxApi.getInstance().getServiceInfoByType(mList.get(position).getService_sn(), "mobile", new OnDownLoadListener() {
            @Override
            public void onSuccess(Object response) {
                handlePhoneResponse((CommonResponseBean) response);
            }

            public void handlePhoneResponse(CommonResponseBean responseBean) {
                Object dataResult = responseBean.getData();
                if (dataResult != null) {
                    // Handles the runtime payload type the same way as the consumer card: a String
                    // is used as is, a Double is formatted without grouping, and anything else is
                    // ignored.
                    switch (dataResult.getClass().getSimpleName()) {
                        case "String":
                            String mobile = (String) dataResult;
                            if (TextUtils.isEmpty(mobile)) {
                                ToastUtil.showToast("对方未留下手机号码");
                            } else {
                                callPhoneDialog(mobile);
                            }
                            break;
                        case "Double":
                            Double doubleResult = (Double) dataResult;
                            NumberFormat format = NumberFormat.getInstance();
                            format.setGroupingUsed(false);
                            String mobile2 = format.format(doubleResult);
                            if (TextUtils.isEmpty(mobile2)) {
                                ToastUtil.showToast("对方未留下手机号码");
                            } else {
                                callPhoneDialog(mobile2);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.showToast("对方未留下手机号码");
                }
            }

            @Override
            public void onFailed(Exception ex) {
            }
        });
    }

    /**
     * Fetches the consumer's WeChat id and shows it in the copy dialog. A numeric payload is
     * formatted the same way as a phone number.
     */
    private void getCustomerWechat(List<LastOrderBean.DataBean> mList, int position) {
        RelaxApi.getInstance().getServiceInfoByType(mList.get(position).getService_sn(), "wechat", new OnDownLoadListener() {
            @Override
            public void onSuccess(Object response) {
                handleWechatResponse((CommonResponseBean) response);
            }

            public void handleWechatResponse(CommonResponseBean responseBean) {
                Object dataResult = responseBean.getData();
                if (dataResult != null) {
                    switch (dataResult.getClass().getSimpleName()) {
                        case "String":
                            String weixin = (String) dataResult;
                            if (TextUtils.isEmpty(weixin)) {
                                ToastUtil.showToast("对方未留下微信");
                            } else {
                                copyWechatDialog(weixin);
                            }
                            break;
                        case "Double":
                            Double doubleResult = (Double) dataResult;
                            NumberFormat format = NumberFormat.getInstance();
                            format.setGroupingUsed(false);
                            String mobile = format.format(doubleResult);
                            if (TextUtils.isEmpty(mobile)) {
                                ToastUtil.showToast("对方未留下微信");
                            } else {
                                copyWechatDialog(mobile);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.showToast("对方未留下微信");
                }
            }

            @Override
            public void onFailed(Exception ex) {
            }
        });
    }

    /**
     * Shows a contact value with a copy action. It is used for WeChat ids and also for the worker
     * mobile on consumer cards, even though its heading names WeChat.
     */
    private void copyWechatDialog(String mobile) {
        GetWorkMessageDialog.Builder builder = new GetWorkMessageDialog.Builder(this)
                .setIntroduction("对方微信号码")
                .setCallCopyText("复制")
                .setContact(mobile);
        builder.setOnWorkerInfoListener(new GetWorkMessageDialog.Builder.OngetWorkerInfoListener() {
            @Override
            public void click(String editContent) {
                // Copies the text returned by the dialog callback, not the original argument, into
                // the clipboard through the android.text ClipboardManager.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(editContent);
                ToastUtil.showToast("已经复制到剪贴板");
            }
        });
        GetWorkMessageDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a phone number with a call action. A tap hands the dialog's text to goToCall, which
     * handles the runtime permission.
     */
    private void callPhoneDialog(String mobile) {
        GetWorkMessageDialog.Builder builder = new GetWorkMessageDialog.Builder(this)
                .setIntroduction("对方手机号码")
                .setCallCopyText("拨打电话")
                .setContact(mobile);

        builder.setOnWorkerInfoListener(new GetWorkMessageDialog.Builder.OngetWorkerInfoListener() {
            @Override
            public void click(String editContent) {
                goToCall(editContent);
            }
        });
        GetWorkMessageDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Checks the WeChat request flag again before opening the dialog, so it does nothing unless
     * is_c_wechat is 1, even if a caller has not checked.
     */
    private void checkWechatAndUpdata(List<LastOrderBean.DataBean> mList, int page) {
        if (mList.get(page).getIs_c_wechat() == 1) {//申请微信号
            upDataWechatDialog(mList.get(page).getService_sn(), page);
        }
    }

    /**
     * Lets the consumer answer a WeChat request by agreeing with an entered id or by refusing.
     * Both answers reload the cards at page when the status is 10000.
     */
    private void upDataWechatDialog(String serviceSn, int page) {
        GetUserPhoneDialog.Builder builder = new GetUserPhoneDialog.Builder(this)
                .setIntroduction("对方要获取您的微信号码，如果同意请\n在下方输入或修改微信号码后点击同意")
                .setPhoneHint("请输入微信号");

        builder.setOnAgreeClickListener(new GetUserPhoneDialog.Builder.OnAgreeClickListener() {
            @Override
            public void click(String editContent) {
                // Agreeing needs a non-empty id. The id goes in the last string argument of
                // updateServiceInfo with flag 1, while the mobile slot stays empty; the phone
                // dialog swaps these slots.
                if (TextUtils.isEmpty(editContent)) {
                    ToastUtil.showToast("请填写微信号");
                } else {
                    //发送同意的信息
                    RelaxApi.getInstance().updateServiceInfo(serviceSn, "wechat", 1, "", editContent, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object response) {
                            handleResult((CommonResponseBean) response);
                        }

                        public void handleResult(CommonResponseBean result) {
                            if (result.getStatus() == 10000) {
                                initData(latestEServiceContactId, page);
                            } else {
                                ErrorCodeHandler.showErrorMessage(result.getStatus());
                            }
                        }

                        @Override
                        public void onFailed(Exception ex) {

                        }
                    });
                }
            }

            // Refusing sends agreeService with flag 0 for the WeChat type and makes no
            // updateServiceInfo call.
            @Override
            public void cancleClick() {
                RelaxApi.getInstance().agreeService(serviceSn, "wechat", 0, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((CommonResponseBean) response);
                    }

                    public void handleResult(CommonResponseBean result) {
                        if (result.getStatus() == 10000) {
                            initData(latestEServiceContactId, page);
                        } else {
                            ErrorCodeHandler.showErrorMessage(result.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {

                    }
                });
            }
        });
        GetUserPhoneDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Mirror of checkWechatAndUpdata for the mobile request flag is_c_mobile.
     */
    private void checkPhoneAndUpdata(List<LastOrderBean.DataBean> mList, int page) {
        if (mList.get(page).getIs_c_mobile() == 1) {//申请手机号
            upDataPhoneDialog(mList.get(page).getService_sn(), page);
        }
    }

    /**
     * Lets the consumer answer a mobile request; the flow and the reload behavior match the WeChat
     * dialog.
     */
    private void upDataPhoneDialog(String serviceSn, int page) {
        GetUserPhoneDialog.Builder builder = new GetUserPhoneDialog.Builder(this)
                .setIntroduction("对方想要获取您的手机号码，如果同意请\n在下方输入或修改手机号码后点击同意")
                .setPhoneHint("请输入手机号码");

        builder.setOnAgreeClickListener(new GetUserPhoneDialog.Builder.OnAgreeClickListener() {
            @Override
            public void click(String editContent) {
                // The entered number goes in the first string argument of updateServiceInfo,
                // before the empty WeChat slot.
                if (TextUtils.isEmpty(editContent)) {
                    ToastUtil.showToast("请填写手机号");
                } else {
                    //发送同意的信息
                    RelaxApi.getInstance().updateServiceInfo(serviceSn, "mobile", 1, editContent, "", new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object response) {
                            handleResult((CommonResponseBean) response);
                        }

                        public void handleResult(CommonResponseBean result) {
                            if (result.getStatus() == 10000) {
                                initData(latestEServiceContactId, page);
                            } else {
                                ErrorCodeHandler.showErrorMessage(result.getStatus());
                            }
                        }

                        @Override
                        public void onFailed(Exception ex) {

                        }
                    });
                }
            }

            @Override
            public void cancleClick() {
                // Refusal for the mobile type, again with flag 0 and a reload on status 10000.
                RelaxApi.getInstance().agreeService(serviceSn, "mobile", 0, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((CommonResponseBean) response);
                    }

                    public void handleResult(CommonResponseBean result) {
                        if (result.getStatus() == 10000) {
                            initData(latestEServiceContactId, page);
                        } else {
                            ErrorCodeHandler.showErrorMessage(result.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {

                    }
                });
            }
        });
        GetUserPhoneDialog dialog = builder.create();
        dialog.show();
    }

    //提前判断是是否有打电话权限
    private void goToCall(String phoneNumber) {
        // 版本号大于等于23为6.0,6.0以后需要权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When permission is missing, the call is not placed now. It happens in
            // onRequestPermissionsResult, using the number stored in phone.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                phone = phoneNumber;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                // The permission is already granted, so the call starts at once without storing
                // the number first.
                callPhone(phoneNumber);
            }
            // 小于6.0时直接拨打电话
        } else {
            callPhone(phoneNumber);
        }
    }

    @Override
    public void onClick(View v) {
        // Only btnBack is registered with this listener, so any click that reaches here closes the
        // screen.
        finish();
    }

    /**
     * Places the call through ACTION_CALL with a tel: URI. An empty number only shows a toast, and
     * if the permission is still missing the method returns without starting anything.
     */
    private void callPhone(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            // Stores the number before dialing so that phone always holds the last number tried.
            phone = mobile;
            //用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phone));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            ToastUtil.showToast("对方未留联系方式");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty grantResults array, which a cancelled prompt can produce, counts as
                // denied rather than failing on grantResults[0].
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    // Dials the number saved in goToCall before the prompt appeared.
                    callPhone(phone);
                } else {
                    ToastUtil.showToast("未经授权");
                }
                break;

            default:
                // Other request codes go to the superclass so that fragments and base-class
                // handlers still get their results.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Any returned data triggers a reload. The page is read from the returned data, so
     * without a "page" extra there, no reload happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // -1 marks a missing extra; a valid card index is never negative.
            int page = data.getIntExtra("page", -1);
            if (page != -1) {
                initData(latestEServiceContactId, page);
            }
        }
    }

    /**
     * Handles websocket contact events when EventBus delivers them. A request from the other side
     * opens an answer dialog, and a response shows the outcome; events of any other type are
     * ignored.
     */
    @Subscribe
    public void onMessageEvent(WebSocketContactReqOrRspBean webSocketRspBean) {
        if (webSocketRspBean != null) {
            String event = webSocketRspBean.getEvent();
            WebSocketContactReqOrRspBean.DataBean data = webSocketRspBean.getData();
            switch (event) {
                case "contact.request":
                    dealFromWebSocketMessage(data);
                    break;
                case "contact.response":
                    dealFromWebSocketToHelper(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tells the requester whether the contact allowed access to the mobile or WeChat id. Events
     * from usernames other than the current contact are ignored.
     */
    public void dealFromWebSocketToHelper(WebSocketContactReqOrRspBean.DataBean dataBean) {
        latestEServiceContactId = getIntent().getStringExtra("latestEServiceContactId");
        // The contact id is re-read from the Intent before comparing, so this check uses the value
        // the screen was opened with.
        if (dataBean.getUsername().equals(latestEServiceContactId)) {
            Boolean agree = dataBean.getAgree();
            String infoType = dataBean.getInfo_type();
            String message = null;
            switch (infoType) {
                case "mobile":
                    // An agree value of true picks the allowed message and false picks the refused
                    // message; an unknown info type leaves the message null.
                    message = agree ? "对方允许您获取TA的手机号" : "对方决绝您获取TA的手机号";
                    break;
                case "wechat":
                    message = agree ? "对方允许您获取TA的微信号" : "对方决绝您获取TA的微信号";
                    break;
                default:
                    break;
            }
            // The dialog only informs the user, so its confirm callback does nothing and the cards
            // are not reloaded.
            CommonDialog builder = new CommonDialog.Builder(this)
                    .setTitle("消息提示")
                    .setMessage(message)
                    .setPositiveButton("确定")
                    .setOnGetContentListener(new CommonDialog.Builder.onGetContentListener() {
                        @Override
                        public void click(String content) {

                        }
                    })
                    .create();
            builder.show();
        }
    }

    /**
     * Opens the answer dialog for a live contact request from the current contact, using the
     * service number from the event rather than one from the cards.
     */
    private void dealFromWebSocketMessage(WebSocketContactReqOrRspBean.DataBean dataBean) {
        latestEServiceContactId = getIntent().getStringExtra("latestEServiceContactId");
        if (dataBean.getUsername().equals(latestEServiceContactId)) {
            // After agreeing or refusing, the reload reopens the card that is showing now; with no
            // pager it falls back to index 0.
            int page = chattingViewPager == null ? 0 : chattingViewPager.getCurrentItem();
            String infoType = dataBean.getInfo_type();
            int type = -1;
            switch (infoType) {
                case "mobile":
                    type = 0;
                    break;
                case "wechat":
                    type = 1;
                    break;
                default:
                    break;
            }
            // The info type is first mapped to 0 for mobile or 1 for WeChat, and -1 for anything
            // else, which opens no dialog.
            switch (type) {
                case 0:
                    upDataPhoneDialog(dataBean.getService_sn(), page);
                    break;
                case 1:
                    upDataWechatDialog(dataBean.getService_sn(), page);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Adapter over views that are built in advance. It keeps no copies, so the list passed in must
     * outlive the pager it backs.
     */
    private class MyAdapter extends PagerAdapter {
        private List<View> mList;

        public MyAdapter(List<View> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is enough to match a page
            // to its key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {//加载
            // Adds the prebuilt view for this position to the container; nothing is inflated here.
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view but keeps it in the list, so the same view is added again when the
            // page comes back.
            container.removeView(mList.get(position));
        }
    }
}
