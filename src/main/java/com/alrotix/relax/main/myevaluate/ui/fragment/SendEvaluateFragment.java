/*
 * Shows the stored user's posted evaluations as a pull-to-refresh list that loads more pages as it
 * scrolls, using the "posted" filter. Pull-down resets page to 1 and sets loadMode to
 * FROM_REFRESH, while load-more advances page and sets FROM_LOADMORE. Both then call requestData.
 * On success, its callbacks clear mDatalist for a refresh or append to it for a load-more. They
 * build the adapter on the first success and notify it after that. Every callback path ends both
 * indicators and clears isLoading. Rows are drawn from the entry's getTo() side.
 */
package com.alrotix.relax.main.myevaluate.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithViewpager;
import com.alrotix.relax.main.personal.bean.EvaluateBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;

/**
 * 说明：我的评论发出的评论
 */

public class SendEvaluateFragment extends BaseFragmentWithViewpager {
    private TwinklingRefreshLayout refresh;
    private ListView listview;
    /**
     * Tells the response callbacks whether to clear the list before adding a page. It starts at 0,
     * the same value as FROM_REFRESH.
     */
    private int loadMode;
    private final int FROM_REFRESH = 0;
    private final int FROM_LOADMORE = 1;
    private MyAdapter myAdapter;
    /**
     * Page count reported by the last successful response that had pagination. Until then it is 0,
     * so any load-more hits the "no more data" toast.
     */
    private int maxPage;
    /**
     * Page of the most recent request; onRefresh and initData set it to 1.
     */
    private int page = 1;


    private ArrayList<EvaluateBean.DataBean> mDatalist = new ArrayList<>();
    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_send_evaluate,null);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        listview= (ListView) view.findViewById(R.id.listview);
        listview.setEmptyView(view.findViewById(R.id.empty_view));
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        refresh.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(mContext);
        refresh.setBottomView(bottomView);
        refresh.setAutoLoadMore(true);
        // The refresh is started before the listener is set, so this first refresh does not pass
        // through onRefresh, and loadMode keeps its default of FROM_REFRESH.
        refresh.startRefresh();
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
                                         /*下拉刷新会执行的函数*/
                                         @Override
                                         public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                                             loadMode = FROM_REFRESH;
                                             page = 1;
                                             requestData(page);
                                         }

                                         /*上拉加载会执行的函数*/
                                         @Override
                                         public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                                             // Skips the load-more while an earlier one has not
                                             // answered; the flag is reset on success, on a
                                             // non-success status, on failure and in the else
                                             // branch.
                                             if (!isLoading) {
                                                 isLoading = true;
                                                 page += 1;
                                                 // Example: with maxPage 2 after loading page 2, page
                                                 // becomes 3 and is refused. The field keeps 3, so
                                                 // only a refresh makes load-more possible again.
                                                 if (page <= maxPage) {
                                                     loadMode = FROM_LOADMORE;
                                                     requestData(page);
                                                 } else {
                                                     ToastUtil.showToast("没有更多数据啦...");
                                                     refresh.finishLoadmore();
                                                     isLoading = false;
                                                 }
                                             }
                                         }
                                     }
        );

        return view;
    }
    /**
     * Shared by the listener above and the callbacks in requestData.
     */
    private boolean isLoading = false;
    @Override
    public void initData() {
        page = 1;
        // Emptying the list and nulling the adapter means the next success starts a new list and
        // attaches a new adapter, whatever loadMode holds.
        mDatalist.clear();
        myAdapter = null;
        requestData(page);
    }

    /**
     * The page parameter hides the field of the same name, so the failure callback writes the
     * field as SendEvaluateFragment.this.page. Without a stored uid, getPreference returns the -1
     * default, no request is made, and neither callback runs.
     */
    private void requestData(int page) {
        int uid = (int) PreferenceUtil.getPreference("uid", -1);
        if (uid!=-1){
            RelaxApi.getInstance().getEvaluates(uid, "posted", page, new OnDownLoadListener() {
                @Override
                public void onSuccess(Object o) {
                    EvaluateBean bean = (EvaluateBean) o;
                    // Only status 10000 counts as success; any other status only finishes the
                    // indicators and resets isLoading.
                    if (bean.getStatus() == 10000) {
                        if (bean.getPagination()!=null){
                            // A response without pagination leaves the previous maxPage in place.
                            maxPage = bean.getPagination().getMaxPage();
                        }
                        ArrayList<EvaluateBean.DataBean> dataBeen = (ArrayList<EvaluateBean.DataBean>) bean.getData();
                        if (SendEvaluateFragment.this.loadMode == FROM_REFRESH) {
                            mDatalist.clear();
                        }
                        if (mDatalist != null && dataBeen != null) {
                            mDatalist.addAll(dataBeen);
                        }
                        if (myAdapter == null) {
                            // The adapter keeps a reference to mDatalist, not a copy, so appended
                            // pages show after notifyDataSetChanged.
                            myAdapter = new MyAdapter(mDatalist);
                            listview.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        refresh.finishRefreshing();
                        refresh.finishLoadmore();
                        isLoading = false;
                    } else {
                        refresh.finishRefreshing();
                        refresh.finishLoadmore();
                        isLoading = false;
                    }

                }

                @Override
                public void onFailed(Exception e) {
                    if (SendEvaluateFragment.this.loadMode == FROM_LOADMORE) {
                        // Rolls page back after a failed load-more, so the next attempt requests
                        // the same page; a failed refresh leaves page at 1.
                        SendEvaluateFragment.this.page -= 1;
                    }
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                    isLoading = false;
                }
            });
        }
    }
    /**
     * Adapter over mDatalist; item ids are simply positions.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<EvaluateBean.DataBean> mData;
        public MyAdapter(ArrayList<EvaluateBean.DataBean> dataBeen) {
            this.mData = dataBeen;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reassigned on every getView call, since each call inflates its own row; they only ever
         * refer to the most recently bound row.
         */
        private SimpleDraweeView imgHeader;
        private ImageView imgDeposit;
        private TextView tvName,tvTime,review;
        private RatingBar ratingbar;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(getContext(), R.layout.item_evaluate_send, null);
            imgHeader = (SimpleDraweeView) inflate.findViewById(R.id.img_header);
            tvName = (TextView) inflate.findViewById(R.id.tv_name);
            ratingbar = (RatingBar) inflate.findViewById(R.id.ratingbar);
            review = (TextView) inflate.findViewById(R.id.review);
            tvTime = (TextView) inflate.findViewById(R.id.tv_time);
            imgDeposit = (ImageView) inflate.findViewById(R.id.img_deposit);

            // For this list, the avatar, name and deposit badge come from the entry's getTo()
            // object.
            String avatar = mData.get(position).getTo().getAvatar();
            imgHeader.setImageURI(avatar);
            EvaluateBean.DataBean.ToBean.Deposit deposit = mData.get(position).getTo().getDeposit();
            if (deposit!=null){
                // A balance that parses to 0, such as "0.00", hides the badge, while "3" shows it.
                // A null or non-numeric balance makes parseFloat throw.
                if (Float.parseFloat(deposit.getBalance()) == 0){
                    imgDeposit.setVisibility(View.GONE);
                }else {
                    imgDeposit.setVisibility(View.VISIBLE);
                };
            }else {
                imgDeposit.setVisibility(View.GONE);
            }
            String displayname = mData.get(position).getTo().getDisplayname();
            tvName.setText(displayname);
            // The star text is parsed to a float for the rating bar, e.g. "3.5" gives 3.5f; a null
            // or non-numeric value throws.
            float star = Float.parseFloat(mData.get(position).getStar());
            ratingbar.setStar(star);
            String review1 = mData.get(position).getReview();
            review.setText(review1);
            String time = DateUtil.formatTime(mData.get(position).getCreated_at());
            tvTime.setText(time);
            return inflate;
        }
    }
}
