/*
 * Shows the user's orders as a paged list under a pull-to-refresh layout. A refresh resets to page
 * 1 and replaces the list, and reaching the bottom requests the next page until maxPage is passed.
 * Each request goes through RelaxApi, and its callback either rebuilds the adapter or appends and
 * notifies, then ends both loading animations. Tapping a row opens that order's detail screen, and
 * a posted RefreshOrderEvent reloads from page 1.
 */
package com.alrotix.relax.main.myorder.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithViewpager;
import com.alrotix.relax.main.myorder.adapter.OrderRecyclerAdapter;
import com.alrotix.relax.main.myorder.bean.OrderListFragmentBean;
import com.alrotix.relax.main.myorder.event.RefreshOrderEvent;
import com.alrotix.relax.main.myorder.ui.activity.OrderDetailActivity;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.model.listener.OnItemClickListener;
import com.alrotix.relax.main.widget.ListViewDecoration;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Paged order list. page counts from 1, maxPage comes from the server pagination, and loadMode records
 * whether the pending response should replace the list or extend it.
 */
public class OrderFragment extends BaseFragmentWithViewpager {

    private SwipeMenuRecyclerView recyclerView;
    private OrderRecyclerAdapter orderRecyclerAdapter;
    private OnItemClickListener onItemClickListener;
    private TwinklingRefreshLayout refresh;
    private final int FROM_REFRESH = 0;
    private final int FROM_LOADMORE = 1;
    /**
     * page is the last requested page number. maxPage stays 0 until a response carries pagination,
     * so a load more before that takes the no-more-data branch at once.
     */
    private int loadMode, page = 1, maxPage;
    private ArrayList<OrderListFragmentBean.DataBean> mDataList = new ArrayList<>();

    public OrderFragment() {
        // Built in the constructor so it exists before any adapter does; bindOrderList hands it to
        // each new adapter.
        onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows without a service_sn are ignored, since that key is the only thing passed
                // to the detail screen.
                if (mDataList.size() > 0 && mDataList.get(position).getService_sn() != null) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("service_sn", mDataList.get(position).getService_sn());
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("我的订单，订单页面", "onCreate");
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
        LogUtil.log("我的订单，订单页面", "onDestroy");
    }

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_order_list, null);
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
        // With auto load more on, onLoadMore runs when the list reaches its end, without a pull.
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
                // page is raised before the check and kept even when it passes maxPage. For
                // example, with maxPage 3 and page 3 it becomes 4, the toast shows, and the next
                // refresh resets it to 1.
                page++;
                if (page <= maxPage) {
                    loadMode = FROM_LOADMORE;
                    requestData(page);
                } else {
                    ToastUtil.showToast("没有更多数据啦...");
                    // No request follows in this branch, so both animations are ended here.
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Starts the layout's refresh, which runs onRefresh above and loads page 1. This serves
        // both the first load and reload events.
        refresh.startRefresh();
    }

    private void requestData(int page) {
        RelaxApi.getInstance().getOrderList(page, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object mData) {
                bindOrderList((OrderListFragmentBean) mData);
            }

            public void bindOrderList(OrderListFragmentBean orderListFragmentBean) {
                if (orderListFragmentBean.getPagination() != null) {
                    // A response without pagination keeps the previous maxPage.
                    maxPage = orderListFragmentBean.getPagination().getMaxPage();
                }
                // getData must return an ArrayList at runtime, or this cast throws.
                ArrayList<OrderListFragmentBean.DataBean> newDataList = (ArrayList<OrderListFragmentBean.DataBean>) orderListFragmentBean.getData();
                // On refresh the old rows are removed and the adapter is dropped, so the block
                // below builds a fresh one over the emptied list.
                if (loadMode == FROM_REFRESH) {
                    mDataList.clear();
                    orderRecyclerAdapter = null;
                }
                if (mDataList != null && newDataList != null) {
                    mDataList.addAll(newDataList);
                }
                // On load more, the existing adapter, which was constructed with mDataList, is
                // only told to redraw after the new rows are appended.
                if (orderRecyclerAdapter == null) {
                    orderRecyclerAdapter = new OrderRecyclerAdapter(mDataList);
                    orderRecyclerAdapter.setOnItemClickListener(onItemClickListener);
                    recyclerView.setAdapter(orderRecyclerAdapter);
                } else {
                    orderRecyclerAdapter.notifyDataSetChanged();
                }
                // Both finish calls run in either mode, because only one of the two animations is
                // active.
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }

            @Override
            public void onFailed(Exception e) {
                // On failure the list is left as it was. page is rolled back after a failed load
                // more so the same page is requested again.
                if (loadMode == FROM_LOADMORE) {
                    OrderFragment.this.page--;
                }
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }
        });
    }

    @Subscribe
    public void onMessageEvent(RefreshOrderEvent event) {
        initData();//刷新数据
    }
}
