/*
 * Lists the user's appeals page by page with pull-to-refresh and load-more, and opens
 * AppealDetailActivity for a tapped row. Each onResume resets to page 1, drops the old rows and
 * adapter and requests the first page. Pull-down requests page 1 again, and load-more requests the
 * next page while it does not pass maxPage. requestData hands each reply to onListLoaded, which
 * updates maxPage, clears or appends rows by loadMode, and creates or refreshes the adapter. page,
 * loadMode, isLoading and mDataList are shared between the refresh listener and the request
 * callbacks.
 */
package com.alrotix.relax.main.tobehelper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyx.refreshlistview.RefreshListView;
import com.hedgehog.ratingbar.RatingBar;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.personal.bean.AppealListBean;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AppealListActivity extends BaseActivity implements View.OnClickListener {


    private RefreshListView listview;
    private ImageView       emptyView;
    /**
     * Page count from the server; it is 0 until a reply with pagination arrives, so a load-more
     * before then raises page to 2, which is above 0, and goes straight to the no-more-data
     * branch.
     */
    private int             maxPage;

    private MyAdapter myAdapter;
    private TextView  mainTitle;
    private ImageView btnBack;

    /**
     * The field's default of 0 equals FROM_REFRESH, so the first load from onResume is handled as
     * a refresh.
     */
    private int               loadMode;
    private final int         FROM_REFRESH = 0;
    private final int FROM_LOADMORE = 1;
    /**
     * Page last requested; it is moved back by one when a load-more request fails.
     */
    private int                         page         = 1;
    private List<AppealListBean.DataBean> mDataList    = new ArrayList<>();
    /**
     * Set only in loadMore and reset on every success and failure path, so it keeps load-more
     * requests from overlapping.
     */
    private boolean                     isLoading    = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {

        // Resetting here means every return to this screen reloads from page 1.
        page = 1;
        mDataList.clear();
        // The old adapter is notified after the clear so the list view sees the emptied list while
        // the request runs; nulling the field makes onListLoaded create and set a fresh adapter.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        myAdapter = null;
        showProgressBar();
        requestData(page);
    }

    private void initView() {

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("申诉无效订单");
        mainTitle.setVisibility(View.VISIBLE);
        emptyView = (ImageView) findViewById(R.id.empty_view);
        listview = (RefreshListView) findViewById(R.id.listview);
        listview.setEmptyView(emptyView);
        btnBack.setOnClickListener(this);

        listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullDownReFresh() {
                loadMode = FROM_REFRESH;
                // loadMode is set before the request so the reply clears the old rows before adding
                // page 1.
                page = 1;
                requestData(page);

            }

            @Override
            public void loadMore() {

                // A second loadMore while one is pending returns without changing page.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                // page is raised before the check: with maxPage 3 and page 3 it becomes 4, fails
                // the check, and only the toast and finish run; page is left at 4.
                page++;
                if (page <= maxPage) {
                    loadMode = FROM_LOADMORE;
                    requestData(page);
                } else {
                    ToastUtil.showToast("没有更多数据啦...");
                    // finish() ends the list's loading state on both branches of loadMore.
                    listview.finish();
                    isLoading = false;
                }
            }
        });
    }

    private void requestData(int page_num) {
        RelaxApi.getInstance().getAppeals(page_num, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object bean) {
                onListLoaded((AppealListBean) bean);
            }

            @Override
            public void onFailed(Exception e) {
                // Only load-more failures roll back, so the next load-more asks for the same page
                // again, e.g. a failed page 3 sets page to 2 and the retry requests 3.
                if (loadMode == FROM_LOADMORE && page > 1) {
                    page--;
                }
                ToastUtil.showToast("加载失败，请重试");
                hideProgressBar();
                listview.finish();
                isLoading = false;
            }

            public void onListLoaded(AppealListBean bean) {
                // maxPage keeps its previous value when the reply has no pagination.
                if (bean.getPagination() != null) {
                    maxPage = bean.getPagination().getMaxPage();
                }
                List<AppealListBean.DataBean> data = bean.getData();
                // initData leaves loadMode unchanged, so a resume after load more relies on
                // mDataList.clear() in initData instead.
                if (loadMode == FROM_REFRESH) {
                    mDataList.clear();
                }
                // A null data list adds nothing but still creates or refreshes the adapter and
                // ends the loading state.
                if (mDataList != null && data != null) {
                    mDataList.addAll(data);
                }
                // The adapter holds mDataList itself, so on later replies appending and then
                // notifying is enough.
                if (myAdapter == null) {
                    myAdapter = new MyAdapter(mDataList);

                    listview.setAdapter(myAdapter);
                } else {
                    myAdapter.notifyDataSetChanged();
                }

                // The item listener is set again on every reply.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (mDataList != null) {
                            // The list view position is reduced by one to index mDataList, e.g.
                            // position 1 opens mDataList entry 0.
                            AppealListBean.DataBean bean = mDataList.get(position - 1);
                            Intent intent3 = new Intent(RelaxApp.getContext(), AppealDetailActivity.class);
                            intent3.putExtra("data", bean);
                            startActivity(intent3);
                        }

                    }
                });
                // Success resets the same three loading indicators as onFailed.
                listview.finish();
                isLoading = false;
                hideProgressBar();

            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Row adapter over the activity's mDataList; each getView inflates a new row and rebinds the
     * shared view fields.
     */
    private class MyAdapter extends BaseAdapter {
        private List<AppealListBean.DataBean> mList;
        private TextView                      orderName;
        private TextView                      appeal_stage;
        private SimpleDraweeView              imgHeader;
        private ImageView                     imgDeposit;
        private TextView                      tvName;
        private TextView                      tvRBiCount;
        private RatingBar                     ratingbar;
        private TextView                      tvDan;
        private TextView                      tvTime;
        private TextView                      tvLocation;
        private TextView                      tvReward;

        public MyAdapter(List<AppealListBean.DataBean> datalist) {
            mList = datalist;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = View.inflate(RelaxApp.getContext(), R.layout.item_list_appeal, null);
            orderName = (TextView) view.findViewById(R.id.order_name);
            appeal_stage = (TextView) view.findViewById(R.id.tv_appeal_stage);
            imgHeader = (SimpleDraweeView) view.findViewById(R.id.img_header);
            imgDeposit = (ImageView) view.findViewById(R.id.img_deposit);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvRBiCount = (TextView) view.findViewById(R.id.tv_r_bi_count);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
            tvDan = (TextView) view.findViewById(R.id.tv_dan);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
            tvReward = (TextView) view.findViewById(R.id.tv_reward);


            // Each row needs non-null job, appeal, consumer and quest_order objects, because every
            // getter result is dereferenced directly.
            String job_name = mList.get(position).getJob().getName();
            int stage = mList.get(position).getAppeal().getStage();
            String consumer_header = mList.get(position).getConsumer().getAvatar();

            AppealListBean.DataBean.ConsumerBean.DepositBean deposit = mList.get(position).getConsumer()
                                                                           .getDeposit();
            String consumer_name = mList.get(position).getConsumer().getDisplayname();
            int daibi_used = mList.get(position).getDaibi_used();
            String consumer_level = mList.get(position).getConsumer().getStar();
            int freedom_order = mList.get(position).getConsumer().getReviewed_amount();
            int created_at = mList.get(position).getCreated_at();
            String quest_json = mList.get(position).getQuest_order().getQuest_json();
            orderName.setText(job_name);
            // Stages 1 to 3 each set a status label; any other stage leaves the label as inflated.
            switch (stage) {
                case 1:
                    appeal_stage.setText("申诉中");
                    break;
                case 2:
                    appeal_stage.setText("申诉完成");
                    break;
                case 3:
                    appeal_stage.setText("申诉失败");
                    break;
            }
            imgHeader.setImageURI(consumer_header);
            // Same deposit rule as the detail screen: the icon is hidden when there is no deposit
            // or when the balance parses to exactly 0.
            if (deposit != null) {
                if (Float.parseFloat(deposit.getBalance()) == 0) {
                    imgDeposit.setVisibility(View.GONE);
                } else {
                    imgDeposit.setVisibility(View.VISIBLE);
                }
            } else {
                imgDeposit.setVisibility(View.GONE);
            }
            tvName.setText(consumer_name);
            tvRBiCount.setText(daibi_used + "R币");
            ratingbar.setStar(Float.parseFloat(consumer_level));
            tvDan.setText(freedom_order + "单");
            String time = DateUtil.formatDate(created_at + "");

            tvTime.setText("创建时间 " + time);

            // quest_json is parsed into a list of QuestionJsonResponse; when parsing yields null
            // or an empty list, the location text is not set.
            List<QuestionJsonResponse> questionJsonList = GsonUtils.fromJsonList(quest_json, QuestionJsonResponse.class);
            if(questionJsonList != null && !questionJsonList.isEmpty()){
                // Only the first question's first answer is used; an empty list is skipped.
                QuestionJsonResponse questionJsonResponse = questionJsonList.get(0);
                List<QuestionJsonResponse.AnswerBean> answer = questionJsonResponse.getAnswer();
                String display_name = answer != null && !answer.isEmpty() ? answer.get(0).getDisplay_name() : null;
                // An empty display name or a question with no answers shows as "不限".
                if (TextUtils.isEmpty(display_name)) {
                    tvLocation.setText("不限");
                } else {
                    tvLocation.setText(display_name);
                }
            }



            // Tapping the row view opens AppealDetailActivity with this row's bean under the
            // "data" key that the detail screen reads.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mList != null) {
                        AppealListBean.DataBean bean = mList.get(position);
                        Intent intent3 = new Intent(RelaxApp.getContext(), AppealDetailActivity.class);
                        intent3.putExtra("data", bean);
                        startActivity(intent3);

                    }

                }
            });

            return view;

        }
    }


}
