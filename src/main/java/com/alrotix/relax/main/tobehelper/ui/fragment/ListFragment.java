/*
 * Shows a paged list of service orders in a pull-to-refresh RecyclerView and opens an order's
 * detail screen on tap. Four things start a refresh, and each refresh resets page to 1: a
 * pull-down, initData, the first resume after launch, and a value-1 event. Scrolling to the end
 * asks for the next page while page stays within maxPage. Both paths go through requestData, whose
 * callbacks land in handleListResponse or onFailed. loadMode is set before each request and tells
 * the response whether to replace or append rows in mDataList. Every success, failure and refused
 * load-more ends by finishing both indicators.
 */
package com.alrotix.relax.main.tobehelper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithViewpager;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.list.adapter.ListRecyclerAdapter;
import com.alrotix.relax.main.list.bean.ListResponseBean;
import com.alrotix.relax.main.list.ui.activity.ListDetialActivity;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.model.listener.OnItemClickListener;
import com.alrotix.relax.main.tobehelper.model.ValueHolder;
import com.alrotix.relax.main.widget.ListViewDecoration;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 列表页面fragment
 */
public class ListFragment extends BaseFragmentWithViewpager
{
    private TwinklingRefreshLayout refresh;

    private SwipeMenuRecyclerView recyclerView;
    private ListRecyclerAdapter listRecyclerAdapter;
    private ArrayList<ListResponseBean.DataBean> mDataList = new ArrayList<>();

    /**
     * Page to ask for next: reset to 1 by each refresh and raised by one before each load-more
     * attempt.
     */
    private int page = 1;//req
    /**
     * Last page number from the most recent response that carried pagination. It stays 0 until one
     * arrives, so load-more is refused until then.
     */
    private int maxPage;//resp
    /**
     * Either FROM_REFRESH or FROM_LOADMORE. It is set just before a request so the later callbacks
     * know which kind of load they answer.
     */
    private int loadMode;

    private final int FROM_REFRESH = 0, FROM_LOADMORE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtil.log("订单页面","onCreate");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtil.log("订单页面","onDestroy");
    }

    @Override
    public View initview()
    {
        View view = View.inflate(mContext, R.layout.fragment_list, null);

        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        refresh.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(mContext);
        refresh.setBottomView(bottomView);
        refresh.setAutoLoadMore(true);

        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListViewDecoration());

        //设置焦点
        recyclerView.setFocusable(false);

        recyclerView.setEnabled(false);

        refresh.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout)
            {
                page = 1;
                loadMode = FROM_REFRESH;
                // Dropping the adapter makes handleListResponse build and attach a fresh one
                // rather than only notify the old one.
                listRecyclerAdapter = null;
                requestData(page);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout)
            {
                // The page is raised before the check and is not lowered when refused. With
                // maxPage 3 and page 3, page becomes 4 and the toast shows; a second attempt makes
                // it 5, until the next refresh resets it to 1.
                page = page + 1;
                if (page <= maxPage)
                {
                    loadMode = FROM_LOADMORE;
                    requestData(page);
                } else
                {
                    ToastUtil.showToast("没有更多数据啦...");
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                }
            }

        });

        return view;

    }

    @Override
    public void initData()
    {
        refresh.startRefresh();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * 从后台切到前台的时候
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // The flag is cleared before refreshing, so only the first resume that finds it set
        // triggers this extra refresh.
        if (AppState.isFirstLaunch)
        {
            AppState.isFirstLaunch = false;
            refresh.startRefresh();
        }
    }

    private void requestData(int page)
    {
        RelaxApi.getInstance().getServiceList(page, new OnDownLoadListener()
        {
            @Override
            public void onSuccess(Object response)
            {
                handleListResponse((ListResponseBean) response);
            }

            @Override
            public void onFailed(Exception e)
            {
                // On failure the list keeps its current rows; a failed load-more steps the page
                // back so the next load-more asks for it again, and the indicators are stopped.
                if (loadMode == FROM_LOADMORE)
                {
                    ListFragment.this.page = ListFragment.this.page - 1;
                }
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }
        });
    }

    private void handleListResponse(ListResponseBean responseBean)
    {
        // A response without pagination keeps the previous maxPage.
        if (responseBean.getPagination() != null)
        {
            maxPage = responseBean.getPagination().getMaxPage();
        }

        List<ListResponseBean.DataBean> data = responseBean.getData();

        // A refresh replaces the rows, while a load-more appends the new page after the existing
        // ones.
        if (loadMode == FROM_REFRESH)
        {
            mDataList.clear();
        }

        if (mDataList != null && data != null)
        {
            mDataList.addAll(data);
        }

        // The adapter wraps mDataList itself, so once built it only needs a notify. It is null on
        // the first load and after each refresh, which is when a new one is created and attached.
        if (listRecyclerAdapter == null)
        {
            listRecyclerAdapter = new ListRecyclerAdapter(mDataList);
            listRecyclerAdapter.setOnItemClickListener(onItemClickListener);
            recyclerView.setAdapter(listRecyclerAdapter);
        } else
        {
            listRecyclerAdapter.notifyDataSetChanged();
        }

        refresh.finishRefreshing();
        refresh.finishLoadmore();

    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener()
    {
        @Override
        public void onItemClick(int position)
        {
            // The row's quest_json is parsed as a list of QuestionJsonResponse only as a check.
            // The detail screen receives just the service_sn, and a null parse result shows an
            // error toast instead. An empty list ignores the click.
            if (mDataList.size() > 0)
            {
                List questionJsonResponse = (List) GsonUtils.fromJsonList(mDataList.get(position).getQuest_order().getQuest_json(), QuestionJsonResponse.class);
                if (questionJsonResponse != null)
                {
                    Intent intent = new Intent(mContext, ListDetialActivity.class);
                    intent.putExtra("service_sn", mDataList.get(position).getService_sn());
                    startActivity(intent);
                } else
                {
                    ToastUtil.showToast("订单异常");
                }

            }
        }
    };


    @Subscribe
    public void onMessageEvent(ValueHolder event)
    {
        // A null event or any value other than 1 is ignored; value 1 starts a refresh through
        // initData.
        if (event != null && event.getValue() == 1)
        {
            initData();
        }
    }

}
