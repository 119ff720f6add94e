/*
 * Shows a paged list of notifications with pull-to-refresh and automatic load-more. The refresh
 * listener and the response callback share page, maxPage, isLoading and loadMode. A refresh resets
 * to page 1 and replaces the list. A load-more asks for the next page and appends it. Tapping a
 * row opens its link in MessageWebActivity.
 */
package com.alrotix.relax.main.messagecenter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.main.roblist.bean.MessageBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.MessageWebActivity;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageFragment extends BaseFragmentWithoutViewPager {

    private TwinklingRefreshLayout refresh;
    private ListView listview;
    /**
     * The 1-based number of the page most recently requested.
     */
    private int page = 1;
    /**
     * Set from the pagination of the last response and 0 until one arrives. With no response yet,
     * a load-more moves page to 2, which is more than 0, so it reports there is no more data.
     */
    private int maxPage;
    private List<MessageBean.DataBean> mDataList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Blocks a second load-more while one is still pending. Success, failure and the no-next-page
     * branch all clear it.
     */
    private boolean isLoading = false;
    /**
     * loadMode holds one of these two values, and bindMessages uses it to decide whether to clear
     * the list before adding.
     */
    private final int FROM_REFRESH = 0;
    private final int FROM_LOADMORE = 1;
    private int loadMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("通知消息", "onCreate");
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
        LogUtil.log("通知消息", "onDestroy");
    }

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_message_center, null);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        listview = (ListView) view.findViewById(R.id.listview);
        // The empty view shows whenever the adapter has no rows or none is set yet.
        listview.setEmptyView(view.findViewById(R.id.empty_view));

        SinaRefreshView sinaRefreshView = new SinaRefreshView(mContext);
        refresh.setHeaderView(sinaRefreshView);

        LoadingView loadingView = new LoadingView(mContext);
        refresh.setBottomView(loadingView);
        refresh.setAutoLoadMore(true);

        refresh.startRefresh();

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                loadMode = FROM_REFRESH;
                // Resetting to 1 means the next load-more asks for page 2.
                page = 1;
                requestData(page);//请求新的数据

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

                if (isLoading) {
                    return;
                }
                isLoading = true;

                // With page 2 and maxPage 3, page 3 is requested. With page 3, the value becomes
                // 4, which is more than 3, so the else branch runs. Page stays past maxPage until
                // a refresh resets it.
                page += 1;//页数先自+1，用于下次打包当前页数
                if (page <= maxPage) {
                    loadMode = FROM_LOADMORE;
                    requestData(page);
                } else {
                    //没有下一页
                    ToastUtil.showToast("没有更多数据啦...");
                    refresh.finishLoadmore();
                    // No request was sent, so the flag is cleared here instead of in the callback.
                    isLoading = false;
                }

            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Clearing myAdapter makes bindMessages build a new adapter and item-click listener for
        // the fresh list.
        page=1;
        mDataList.clear();
        myAdapter=null;
        // loadMode keeps whatever value it had before, so a refresh, which clears the list, depends on
        // loadMode still being FROM_REFRESH (0) at this point.
        requestData(page);
    }

    /**
     * The page parameter shadows the field, so the callback sees the page that was requested, not
     * later changes to the field.
     */
    private void requestData(int page) {
        RelaxApi.getInstance().getMessages(page, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object object) {
                bindMessages((MessageBean) object);
            }

            private void bindMessages(MessageBean messageBean) {

                // If pagination is missing, the earlier maxPage is kept.
                if (messageBean.getPagination() != null) {
                    maxPage = messageBean.getPagination().getMaxPage();
                }

                List<MessageBean.DataBean> data = messageBean.getData();

                if (loadMode == FROM_REFRESH) {
                    mDataList.clear();
                }

                // A null data list leaves the rows unchanged, but the refresh and load-more
                // indicators are still finished below.
                if (mDataList != null && data != null) {
                    mDataList.addAll(data);
                }

                // The adapter is built once around the same mDataList object. Later responses
                // change that list in place, so they only need notifyDataSetChanged.
                if (myAdapter == null) {
                    myAdapter = new MyAdapter(mDataList);
                    listview.setAdapter(myAdapter);

                    //添加item点击跳转事件
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The position indexes mDataList directly, the same list the adapter
                            // draws from.
                            String url = mDataList.get(position).getOpen_link();
                            Intent intent = new Intent(mContext, MessageWebActivity.class);
                            intent.putExtra("open_link", url);
                            startActivity(intent);

                        }
                    });

                } else {
                    myAdapter.notifyDataSetChanged();
                }

                // Both indicators are finished whatever the mode, so whichever one is running
                // stops.
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                isLoading = false;

            }

            @Override
            public void onFailed(Exception e) {
                // A failed load-more rolls page back. For example, if page 3 fails, the field
                // becomes 2 and the next load-more asks for 3 again. A failed refresh leaves page
                // at 1.
                if (loadMode == FROM_LOADMORE && page > 1) MessageFragment.this.page = page - 1;
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                isLoading = false;
            }
        });
    }

    /**
     * Renders the shared mDataList, so getCount follows every change made in bindMessages.
     */
    private class MyAdapter extends BaseAdapter {
        private List<MessageBean.DataBean> mList;
        private TextView tvTime;
        private TextView tvTitle;
        private SimpleDraweeView img;
        private TextView tvSummary;

        public MyAdapter(List<MessageBean.DataBean> datas) {
            mList = datas;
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
            // A new row is inflated on every call, and the fields below always point at the views
            // of the row built most recently.
            View view = View.inflate(mContext, R.layout.item_list_message, null);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            img = (SimpleDraweeView) view.findViewById(R.id.img_message);
            tvSummary = (TextView) view.findViewById(R.id.tv_summary);

            // The creation time is shown in the form returned by DateUtil.formatTime. The picture
            // string is then passed to the Fresco view as its image URI.
            String time = DateUtil.formatTime(mList.get(position).getCreated_at());
            String title = mList.get(position).getTitle();
            String img_message = mList.get(position).getPicture();
            String summary = mList.get(position).getSummary();

            tvTime.setText(time);
            tvTitle.setText(title);
            img.setImageURI(img_message);
            tvSummary.setText(summary);

            return view;

        }
    }

}
