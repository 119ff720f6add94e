/*
 * Shows the user's messages as a paged list fetched through RelaxApi, one page per request.
 * onCreate loads page 1. A pull on SuperSwipeRefreshLayout resets page to 1. A push increments
 * page and loads it only while page does not exceed the maxPage reported by the last reply. Each
 * reply either replaces or extends mDataList, which the adapter reads directly, and
 * changeViewFromTag then resets whichever header or footer started the request. Tapping a row
 * opens MessageWebActivity with that row's open_link.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.roblist.bean.MessageBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.SuperSwipeRefreshLayout;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged message list with pull-to-refresh and push-to-load-more. loadMode records which gesture
 * started the current request, so the response knows whether to replace or append.
 */
public class MessageActivity extends BaseActivity {

    private ImageView btnBack;
    private TextView mainTitle;
    private ListView listview;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private ProgressBar footerProgressBar;
    private ImageView imageView;
    private TextView textView;
    private ImageView footerImageView;
    private TextView footerTextView;
    /**
     * Page count taken from the last reply's pagination; it stays 0 until a reply carries
     * pagination, so until then every load-more is refused.
     */
    private int maxPage;

    private MyAdapter myAdapter;
    private MessageBean messageBean;
    private List<MessageBean.DataBean> data;
    /**
     * The single list that the adapter and item clicks read. It is cleared and refilled in place
     * and never reassigned after onCreate, so notifyDataSetChanged picks up the changes.
     */
    private List<MessageBean.DataBean> mDataList;
    /**
     * loadMode starts at 0, which equals FROM_REFRESH. The first load therefore clears the list and
     * resets the header like a refresh.
     */
    private int loadMode;
    private final int FROM_REFRESH = 0;
    private final int FROM_LOADMORE = 1;
    /**
     * Number of the page most recently requested, starting at 1.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mDataList = new ArrayList<>();
        page = 1;
        mDataList.clear();
        myAdapter = null;
        initView();
        // Shown before the first request; the success and failure paths both hide it.
        showProgressBar();
        initData(page);
    }

    /**
     * 数据请求
     */
    private void initData(int pageNum) {
        RelaxApi.getInstance().getMessages(pageNum, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object response) {
                MessageBean messageBean = (MessageBean) response;
                showMessages(messageBean);
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
                // A failed load-more undoes its page++, so the next push asks for the same page
                // again. Example: the request for page 3 fails, page drops back to 2, and the next
                // push requests 3 again.
                if (loadMode == FROM_LOADMORE) {
                    page--;
                }
                changeViewFromTag();
            }

            private void showMessages(MessageBean messageBean) {
                // When a reply has no pagination, the previous maxPage is kept.
                if (messageBean.getPagination() != null) {
                    maxPage = messageBean.getPagination().getMaxPage();
                }
                List<MessageBean.DataBean> data = messageBean.getData();
                // A refresh drops the old rows before the new page is added, and so does the first
                // load, because loadMode starts at FROM_REFRESH. A load-more only appends.
                if (loadMode == FROM_REFRESH) {
                    mDataList.clear();
                }
                if (mDataList != null && data != null) {
                    mDataList.addAll(data);
                }
                // The adapter and the click listener are created once, on the first successful
                // reply; later replies only notify the adapter, which shares mDataList.
                if (myAdapter == null) {
                    myAdapter = new MyAdapter(mDataList);
                    listview.setAdapter(myAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes mDataList directly, since no header views are added
                            // to this ListView here.
                            String url = mDataList.get(position).getOpen_link();
                            Intent intent = new Intent(MessageActivity.this, MessageWebActivity.class);
                            intent.putExtra("open_link", url);
                            startActivity(intent);
                        }
                    });
                } else {
                    myAdapter.notifyDataSetChanged();
                }
                changeViewFromTag();
                hideProgressBar();
            }
        });

    }

    //判断上拉还是下拉来更改控件
    private void changeViewFromTag() {
        // Stops the indicator of the gesture that started the request: the header spinner for a
        // refresh, the footer spinner for a load-more.
        switch (loadMode) {
            case FROM_REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                break;
            case FROM_LOADMORE:
                //上拉加载足以表示加载完成刷新View
                footerImageView.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setLoadMore(false);
                break;
        }
    }

    //初始化控件
    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("消息中心");

        listview = (ListView) findViewById(R.id.listview);

        //设置空视图
        listview.setEmptyView(findViewById(R.id.empty_view));

        //下拉刷新
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setHeaderViewBackgroundColor(0xFFF6F7FA);
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // A refresh always starts again from page 1 and marks the reply as one that
                // replaces the list.
                page = 1;
                loadMode = FROM_REFRESH;
                initData(page);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // Text and arrow flip at the release threshold; the arrow turns 180 degrees once
                // letting go will refresh.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });

        //上拉加载更多
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                //下面处理请求,page自增1处理
                page++;
                //判断当前page是否小于等于总页数，如果大于，Toast提示没有更多数据
                if (page <= maxPage) {
                    // Example: with maxPage 3, pushes load pages 2 and 3. The next push makes page
                    // 4, which is over the limit, so it only shows the no-more-data toast and
                    // resets the footer.
                    loadMode = FROM_LOADMORE;
                    initData(page);
                } else {
                    ToastUtil.showToast("没有更多数据啦...");
                    footerImageView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // The footer arrow turns the opposite way to the header arrow: 0 degrees once
                // letting go will load, 180 otherwise.
                footerImageView.setRotation(enable ? 0 : 180);
            }
        });

    }

    /**
     * 创建尾部
     */
    private View createFooterView() {
        // Also binds the footer views that the load-more callbacks and changeViewFromTag update;
        // initView calls this before those listeners are registered.
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }

    /**
     * 创建头部
     */
    private View createHeaderView() {
        // Also binds the header views used by the refresh callbacks and changeViewFromTag; like
        // the footer, it is built before the listeners are set.
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.down_arrow);
        progressBar.setVisibility(View.GONE);
        return headerView;
    }

    //ListView数据适配
    private class MyAdapter extends BaseAdapter {

        private List<MessageBean.DataBean> mList;

        public MyAdapter(List<MessageBean.DataBean> list) {
            // Keeps the caller's list reference, not a copy, so changes made to mDataList show up
            // after notifyDataSetChanged.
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
            // The row position doubles as the item id.
            return position;
        }

        /**
         * Row view fields shared by the whole adapter and reassigned on every getView call.
         */
        private TextView tvTime;
        private TextView tvTitle;
        private SimpleDraweeView img;
        private TextView tvSummary;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and filled from the item at position; convertView
            // is not used.
            View view = View.inflate(MessageActivity.this, R.layout.item_list_message, null);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            img = (SimpleDraweeView) view.findViewById(R.id.img_message);
            tvSummary = (TextView) view.findViewById(R.id.tv_summary);
            //注意时间戳单位，需要做转化处理
            String time = DateUtil.formatTime(mList.get(position).getCreated_at());
            String title = mList.get(position).getTitle();
            String url = mList.get(position).getPicture();
            String summary = mList.get(position).getSummary();

            tvTime.setText(time);
            tvTitle.setText(title);
            img.setImageURI(url);
            tvSummary.setText(summary);
            return view;
        }
    }
}
