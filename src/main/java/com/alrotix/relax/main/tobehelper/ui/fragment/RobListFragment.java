/*
 * Shows a paged list of orders in a pull-to-refresh RecyclerView and lets the user open an entry
 * or swipe it away. A refresh or load-more gesture sets page and loadMode, then requestRobList
 * asks RelaxApi for that page. The response handler clears mDataList on a refresh, appends the new
 * rows, updates maxPage and passes the list to setData. The adapter is built over mDataList
 * itself, so the click and swipe listeners index the same list that is on screen. initData,
 * onResume and a ValueHolder event with value 0 restart the cycle through refresh.startRefresh().
 */
package com.alrotix.relax.main.tobehelper.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.adapter.RobRecyclerAdapter;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.bean.RobListResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.model.listener.OnItemClickListener;
import com.alrotix.relax.main.tobehelper.model.ValueHolder;
import com.alrotix.relax.main.tobehelper.ui.activity.RobListDetialActivity;
import com.alrotix.relax.main.widget.ListViewDecoration;
import com.alrotix.relax.util.DisplayUtil;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RobListFragment extends BaseFragmentWithViewpager {
    private SwipeMenuRecyclerView recyclerView;
    private TwinklingRefreshLayout refresh;
    /**
     * Backing list for the adapter; it is cleared in place and appended to, never replaced, so the
     * adapter built in setData keeps seeing the current rows.
     */
    private ArrayList<RobListResponseBean.DataBean> mDataList = new ArrayList<>();
    /**
     * Highest page from the last response's pagination; it starts at 0 and is left alone when a
     * response has no pagination, so a load-more before any page arrives takes the "no more data"
     * branch.
     */
    private int maxPage;
    /**
     * FROM_REFRESH and FROM_LOADMORE are the values stored in loadMode. The response handler reads loadMode
     * to decide whether to clear the list before appending.
     */
    private final int FROM_REFRESH = 0;
    private final int FROM_LOADMORE = 1;
    private int page = 1;//当前为第一页
    private int loadMode;
    /**
     * Null until the first non-empty page arrives and again after each refresh, which makes
     * setData build a new adapter instead of notifying the old one.
     */
    private RobRecyclerAdapter robRecyclerAdapter;

    // 创建SwipeMenuCreator
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both sizes come from dimension resources already converted to pixels, so the menu
            // button follows screen density.
            int width = DisplayUtil.getAppResources().getDimensionPixelSize(R.dimen.item_width);
            int textSize = DisplayUtil.getAppResources().getDimensionPixelSize(R.dimen.item_menu_text_size);
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .a(R.drawable.selector_red)//设置背景为红色
                    .a("隐藏")//设置标题
                    .b(Color.WHITE)//设置字体颜色为白色
                    .c(textSize)//设置字体大小
                    .d(width)//设置item宽度
                    .e(-1);// 菜单的高度是和item高度一致。
            rightMenu.a(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };
    //创建SwipeMenuItemClickListener
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            if (menuPosition == 0) {// 点击了第一个菜单按钮。
                // adapterPosition indexes mDataList directly, which works because the adapter was
                // given that same list.
                String quest_sn = mDataList.get(adapterPosition).getQuest_sn();
                // The row is removed below right after this request is sent, without waiting for
                // either callback; both callbacks return without acting.
                RelaxApi.getInstance().cancelQuest(quest_sn, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object o) {
                        CommonResponseBean commonResponseBean = (CommonResponseBean) o;
                        handleDownloadResult(commonResponseBean);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        return;
                    }

                    public void handleDownloadResult(CommonResponseBean responseBean) {
                        return;
                    }
                });

                // notifyItemRemoved, rather than a full data change, lets the DefaultItemAnimator
                // set in initview animate just this row.
                mDataList.remove(adapterPosition);
                if (robRecyclerAdapter != null) {
                    robRecyclerAdapter.notifyItemRemoved(adapterPosition);
                } else {
                    // When a refresh has set robRecyclerAdapter to null, the adapter still
                    // attached to the view is notified instead.
                    recyclerView.getAdapter().notifyItemRemoved(adapterPosition);
                }
            }
        }
    };
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // quest_stage picks the action: 1 and 2 open the detail screen, 3 to 6 only show a
            // toast, and any other value does nothing.
            switch (mDataList.get(position).getQuest_stage()) {
                case 1:
                case 2:
                    // The parsed list is only checked for null; the activity gets the whole row,
                    // not this list, so a null from GsonUtils shows the error toast instead of
                    // opening the screen.
                    List<QuestionJsonResponse> list = GsonUtils.fromJsonList(mDataList.get(position).getQuest_json(), QuestionJsonResponse.class);
                    if (list != null) {
                        Intent intent = new Intent(mContext, RobListDetialActivity.class);
                        intent.putExtra("rob_list_data", mDataList.get(position));//传递服务器回传的试题数据
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("订单异常");
                    }
                    break;
                case 3:
                    ToastUtil.showToast("订单已关闭，不能抢单");
                    break;
                case 4:
                    ToastUtil.showToast("订单已取消，不能抢单");
                    break;
                case 5:
                    ToastUtil.showToast("订单已过期，不能抢单");
                    break;
                case 6:
                    ToastUtil.showToast("订单已抢完，不能抢单");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("抢单页面", "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("抢单页面", "onDestroy");
    }

    @Override
    public View initview() {
        LogUtil.log("抢单initview");

        View view = View.inflate(mContext, R.layout.pager_roblistpager, null);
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
        recyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线。
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and drops the adapter so that setData
                // attaches a new one over the reloaded list.
                page = 1;
                loadMode = FROM_REFRESH;
                robRecyclerAdapter = null;
                requestRobList(page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page is advanced before the bound check; e.g. with maxPage 3 and page 3, page
                // becomes 4 and no request is sent.
                page++;
                if (page <= maxPage) {
                    loadMode = FROM_LOADMORE;
                    requestRobList(page);
                } else {
                    ToastUtil.showToast("没有更多数据啦...");
                    // No request is sent in this branch, so both indicators are closed here
                    // directly.
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                }
            }
        });
        return view;
    }


    @Override
    public void initData() {
        // Needs initview to have run, since refresh is assigned there; startRefresh leads to the
        // onRefresh listener above, which loads page 1.
        refresh.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one notification causes one reload.
        if (AppState.isNotificationOn) {
            AppState.isNotificationOn = false;
            refresh.startRefresh();
        }
    }

    /**
     * 请求任务数据
     */
    private void requestRobList(int page) {
        // The page parameter shadows the field; the failure path adjusts the field through
        // RobListFragment.this.
        RelaxApi.getInstance().getRobList(page, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object o) {
                RobListResponseBean robListResponseBean = (RobListResponseBean) o;
                handleRobListResult(robListResponseBean);
            }

            public void handleRobListResult(RobListResponseBean robListResponseBean) {
                if (robListResponseBean.getPagination() != null) {
                    maxPage = robListResponseBean.getPagination().getMaxPage();
                }

                // The cast requires getData to return an ArrayList; a null result skips the append
                // but the list still goes to setData.
                ArrayList<RobListResponseBean.DataBean> dataBeanArrayList = (ArrayList<RobListResponseBean.DataBean>) robListResponseBean.getData();
                // loadMode is read when the response arrives, not when the request was sent. A refresh
                // and a load-more that overlap can therefore be handled under the wrong mode.
                if (loadMode == FROM_REFRESH) {
                    mDataList.clear();//清理下数据
                }
                if (mDataList != null && dataBeanArrayList != null) {
                    mDataList.addAll(dataBeanArrayList);
                }
                // setData gets mDataList even when it is empty, so a refresh with no rows installs
                // an empty adapter; both finish calls then close whichever indicator is showing.
                setData(mDataList);
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }

            @Override
            public void onFailed(Exception e) {
                // Undoing the increment from onLoadMore makes the next load-more ask for the same
                // page; e.g. a failed request for page 3 sets page back to 2, and the next gesture
                // requests 3 again.
                if (loadMode == FROM_LOADMORE) {
                    RobListFragment.this.page--;
                }
                refresh.finishRefreshing();
                refresh.finishLoadmore();
            }
        });
    }

    private void setData(ArrayList<RobListResponseBean.DataBean> data) {
        // A non-empty list with no adapter builds one and attaches the swipe menu and its
        // listener; a non-empty list with an adapter is only notified; an empty list gets a new
        // adapter without swipe menu setup; a null list changes nothing.
        if (data != null && data.size() > 0) {
            if (robRecyclerAdapter == null) {
                // The adapter wraps mDataList itself, which is why later appends only need
                // notifyDataSetChanged.
                robRecyclerAdapter = new RobRecyclerAdapter(data);
                robRecyclerAdapter.setOnItemClickListener(onItemClickListener);
                recyclerView.setAdapter(robRecyclerAdapter);
                recyclerView.setSwipeMenuCreator(swipeMenuCreator);
                recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
            } else {
                robRecyclerAdapter.notifyDataSetChanged();
            }
        } else if (data != null && data.size() == 0) {
            robRecyclerAdapter = new RobRecyclerAdapter(data);
            robRecyclerAdapter.setOnItemClickListener(onItemClickListener);
            recyclerView.setAdapter(robRecyclerAdapter);
        }
    }


    @Subscribe
    public void onMessageEvent(ValueHolder valueHolder) {
        // ToBeHelperFragment posts a ValueHolder with the tab position on every tab select or
        // reselect, and its tab 0 holds this fragment, so value 0 reloads the list from page 1.
        if (valueHolder != null && valueHolder.getValue() == 0) {
            initData();
        }
    }
}
