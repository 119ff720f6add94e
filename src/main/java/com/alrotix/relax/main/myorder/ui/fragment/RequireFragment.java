/*
 * Shows the user's requests as a paged list under a pull-to-refresh layout, paged like the order
 * list. A row tap opens a screen chosen by the request's stage. A row's recharge button opens a
 * reward dialog, whose amount and message create a charge on the server. A returned charge is
 * handed to Pingpp for payment, and the result comes back through onActivityResult. showPayResult
 * then shows the outcome and, on confirmation, either reloads or first reports the quest step to
 * the server and then reloads.
 */
package com.alrotix.relax.main.myorder.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithViewpager;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.homepage.ui.activity.OrderLocationActivity;
import com.alrotix.relax.main.myorder.adapter.RequireRecyclerAdapter;
import com.alrotix.relax.main.myorder.bean.RequireListBean;
import com.alrotix.relax.main.myorder.event.RefreshOrderEvent;
import com.alrotix.relax.main.myorder.listener.OnRechargeClickListener;
import com.alrotix.relax.main.myorder.ui.activity.ChooseServiceProviderActivity;
import com.alrotix.relax.main.myorder.ui.activity.RequireDetailActivity;
import com.alrotix.relax.main.personal.bean.ChargeBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.model.listener.OnItemClickListener;
import com.alrotix.relax.main.widget.ListViewDecoration;
import com.alrotix.relax.main.widget.RewardDialog;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.pingplusplus.android.Pingpp;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Paged list of the user's requests with a recharge action on each row. Paging follows the same
 * page, maxPage and loadMode rules as OrderFragment.
 */
public class RequireFragment extends BaseFragmentWithViewpager {

    private SwipeMenuRecyclerView recyclerView;
    private RequireRecyclerAdapter requireRecyclerAdapter;
    private OnItemClickListener onItemClickListener;
    private TwinklingRefreshLayout refresh;
    private final int FROM_REFRESH = 0;
    private final int FROM_LOADMORE = 1;
    private int loadMode, page = 1, maxPage;
    private ArrayList<RequireListBean.DataBean> mDataList = new ArrayList<>();
    /**
     * Given to each new adapter in bindRequireList, together with onItemClickListener.
     */
    private OnRechargeClickListener onRechargeClickListener;
    /**
     * quest_sn of the row whose recharge was tapped most recently. The payment-result dialog reads
     * it later, after Pingpp returns, to call confirmQuestStep.
     */
    private String quest_sn;

    public RequireFragment() {
        /**
         * RecyclerViewItem click
         */
        onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows are looked up by adapter position, so mDataList must hold the same items in
                // the same order that the adapter shows.
                if (mDataList.size() > 0) {
                    final RequireListBean.DataBean data_Bean = mDataList.get(position);
                    // Stage 1 opens the location screen, stages 2 and 6 open the provider chooser
                    // with the whole bean, and stages 4 and 5 open the detail screen by quest_sn.
                    // Any other stage, such as 3, does nothing.
                    switch (data_Bean.getQuest_stage()) {
                        case 1:
                            Intent locationIntent = new Intent(RelaxApp.getInstance(), OrderLocationActivity.class);
                            locationIntent.putExtra("quest_sn",data_Bean.getQuest_sn());
                            startActivity(locationIntent);
                            break;
                        case 2:
                            Intent chooseServiceProviderIntent2 = new Intent(RelaxApp.getInstance(), ChooseServiceProviderActivity.class);
                            // The bean itself travels as an intent extra, so DataBean has to be
                            // serializable or parcelable.
                            chooseServiceProviderIntent2.putExtra("data_Bean",data_Bean);
                            startActivity(chooseServiceProviderIntent2);
                            break;
                        case 4:
                            Intent chooseServiceProviderIntent4 = new Intent(RelaxApp.getInstance(), RequireDetailActivity.class);
                            chooseServiceProviderIntent4.putExtra("quest_sn",data_Bean.getQuest_sn());
                            startActivity(chooseServiceProviderIntent4);
                            break;
                        case 5:
                            Intent chooseServiceProviderIntent5 = new Intent(RelaxApp.getInstance(), RequireDetailActivity.class);
                            chooseServiceProviderIntent5.putExtra("quest_sn",data_Bean.getQuest_sn());
                            startActivity(chooseServiceProviderIntent5);
                            break;
                        case 6:
                            Intent chooseServiceProviderIntent6 = new Intent(RelaxApp.getInstance(), ChooseServiceProviderActivity.class);
                            chooseServiceProviderIntent6.putExtra("data_Bean",data_Bean);
                            startActivity(chooseServiceProviderIntent6);
                            break;
                    }
                }
            }
        };
        /**
         * RecyclerViewItem charge button
         */
        onRechargeClickListener = new OnRechargeClickListener() {
            @Override
            public void onRechargeClick(int position) {
                // Saved in the field before the dialog opens, because the payment result arrives
                // in a later callback that carries no row position.
                quest_sn = mDataList.get(position).getQuest_sn();
                final RewardDialog dialog = new RewardDialog(mContext);
                // Not cancelable, so back presses and outside taps do not close it; the charge
                // callbacks below dismiss it.
                dialog.setCancelable(false);
                dialog.setOnSureClickListener(new RewardDialog.OnSureClickListener() {
                    @Override
                    public void getRewardEvent(float gain, String message) {
                        // gain and message come from the dialog, and the charge is created for the
                        // saved quest_sn.
                        RelaxApi.getInstance().createQuestCharge(quest_sn, gain, message, new OnDownLoadListener() {
                            @Override
                            public void onSuccess(Object mData) {
                                handlePayCharge((ChargeBean) mData);
                            }

                            @Override
                            public void onFailed(Exception e) {
                                // A failed charge request only closes the dialog and shows no
                                // message.
                                dialog.dismiss();
                            }
                        });
                    }

                    public void handlePayCharge(ChargeBean data) {
                        // Payment starts only when the status is 10000 and data is non-null. Any
                        // other response has its status shown through ErrorCodeHandler.
                        if (data.getData() != null && data.getStatus() == 10000) {
                            // Passing the fragment makes the payment result return to this
                            // fragment's onActivityResult.
                            Pingpp.createPayment(RequireFragment.this, data.getData());
                            dialog.dismiss();
                        } else {
                            ErrorCodeHandler.showErrorMessage(data.getStatus());
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("RequireFragment", "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("RequireFragment", "onDestroy");
    }

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_require_list, null);
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListViewDecoration());
        recyclerView.setFocusable(false);
        recyclerView.setEnabled(false);
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        refresh.setHeaderView(headerView);
        LoadingView footerView = new LoadingView(mContext);
        refresh.setBottomView(footerView);
        refresh.setAutoLoadMore(true);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                loadMode = FROM_REFRESH;
                requestData(page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Same rule as the order list: page is raised first and stays past maxPage when no
                // pages remain, until the next refresh resets it to 1.
                page++;
                if (page <= maxPage) {
                    loadMode = FROM_LOADMORE;
                    requestData(page);
                } else {
                    ToastUtil.showToast("没有更多数据啦...");
                    refresh.finishLoadmore();
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Starts the layout's refresh, which runs onRefresh and loads page 1. It is used for the
        // first load, after payment, and for reload events.
        refresh.startRefresh();
    }

    private void requestData(int page) {
        RelaxApi.getInstance().getRequireList(page, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object mData) {
                bindRequireList((RequireListBean) mData);
            }

            public void bindRequireList(RequireListBean requireListBean) {
                if (requireListBean.getPagination() != null) {
                    // A response without pagination keeps the previous maxPage.
                    maxPage = requireListBean.getPagination().getMaxPage();
                }
                // getData must return an ArrayList at runtime, or this cast throws.
                ArrayList<RequireListBean.DataBean> newDataList = (ArrayList<RequireListBean.DataBean>) requireListBean.getData();
                if (loadMode == FROM_REFRESH) {
                    mDataList.clear();
                    // Dropping the adapter on refresh makes the block below create a new one over
                    // the emptied list and attach both row listeners again.
                    requireRecyclerAdapter = null;
                }
                if (mDataList != null && newDataList != null) {
                    mDataList.addAll(newDataList);
                }
                if (requireRecyclerAdapter == null) {
                    requireRecyclerAdapter = new RequireRecyclerAdapter(mDataList);
                    requireRecyclerAdapter.setOnItemClickListener(onItemClickListener);
                    requireRecyclerAdapter.setOnRechargeClickListener(onRechargeClickListener);
                    recyclerView.setAdapter(requireRecyclerAdapter);
                } else {
                    // On load more, the adapter constructed with mDataList is only told to redraw
                    // after the append.
                    requireRecyclerAdapter.notifyDataSetChanged();
                }
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }

            @Override
            public void onFailed(Exception e) {
                // A failed load more steps page back, so the next attempt asks for the same page.
                // A failed refresh leaves the list unchanged.
                if (loadMode == FROM_LOADMORE) {
                    RequireFragment.this.page--;
                }
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }
        });
    }

    /**
     * Pingpp onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a payment request that returns RESULT_OK is handled. The payment outcome itself is
        // read from the pay_result extra, not from resultCode.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                showPayResult(result);
            }
        }
    }

    private void showPayResult(String result) {
        String str = "";
        // Maps the four pay_result values to a dialog message. Any other value matches no case
        // here.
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
                break;
        }
        // A final copy is needed because the anonymous click listener below reads it.
        final String finalStr = str;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(str);
        builder.setTitle("支付提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Switches on the displayed text, so these labels must stay identical to the
                // strings assigned above. A result that matched no case above matches nothing here
                // either, and the button only closes the dialog.
                switch (finalStr) {
                    case "支付成功":
                        // After a successful payment the list is reloaded from page 1 to show the
                        // updated request.
                        initData();
                        break;
                    case "支付失败":
                    case "取消支付":
                    case "请安装微信客户端":
                        // For failed, cancelled and invalid payments, the saved quest_sn is sent
                        // to confirmQuestStep. Its response and any error are ignored.
                        RelaxApi.getInstance().confirmQuestStep(quest_sn, new OnDownLoadListener() {
                            @Override
                            public void onSuccess(Object mData) {
                                handleCommonResponse((CommonResponseBean) mData);
                            }

                            @Override
                            public void onFailed(Exception e) {
                            }

                            public void handleCommonResponse(CommonResponseBean data) {
                            }
                        });
                        // The reload starts right away and does not wait for confirmQuestStep to
                        // answer.
                        initData();
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Subscribe
    public void onMessageEvent(RefreshOrderEvent event) {
        initData();//刷新数据
    }
}
