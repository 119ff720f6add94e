/*
 * Lists the coupons the current order can use and returns the user's pick to the caller. The order
 * arrives as the "service_data" extra. Each refresh fetches all coupons, filters them against the
 * order's price, category and job, and shows the remaining ones in a ListView. An empty view
 * appears when none pass. Tapping a row's checkbox returns that coupon under "message" with
 * RESULT_OK, while the top checkbox returns RESULT_OK with no coupon attached.
 */
package com.alrotix.relax.main.myorder.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.list.bean.ServerInfoBean;
import com.alrotix.relax.main.mywallet.bean.CouponListBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class CouponUsableListActivity extends BaseActivity implements View.OnClickListener {


    private ImageView btnBack;
    private TextView mainTitle;
    private CheckBox checkbox;
    private ListView listviewUsableCoupon;
    private ImageView emptyView;
    /**
     * Supplies the order price, category and job id that the filter in requestData reads for every
     * unused, unexpired coupon. If it is missing, that filter fails.
     */
    private ServerInfoBean service_data;
    private TwinklingRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_usable_list);
        initView();
    }
    private void initView() {
        Intent localIntent = getIntent();
        service_data = (ServerInfoBean) localIntent.getSerializableExtra("service_data");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("代金券");
        mainTitle.setVisibility(View.VISIBLE);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        emptyView = (ImageView) findViewById(R.id.empty_view);
        listviewUsableCoupon = (ListView) findViewById(R.id.listview_usable_coupon);
        // The empty view appears whenever the current adapter reports zero rows, including after a
        // filter that keeps nothing.
        listviewUsableCoupon.setEmptyView(emptyView);


        btnBack.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        SinaRefreshView head = new SinaRefreshView(this);
        refresh.setHeaderView(head);

        final LoadingView bottom = new LoadingView(this);
        refresh.setBottomView(bottom);
        refresh.setAutoLoadMore(true);
        refresh.startRefresh();

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Each refresh replaces the whole adapter with a newly filtered list.
                requestData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // All coupons come in one request, so load-more only closes its footer.
                refresh.finishLoadmore();
            }
        });

    }

    /**
     * Fetches every coupon and keeps only those that are unexpired, unused, below the order price
     * and matched to the order's category or job. On failure the refresh indicator is finished
     * and a message is shown, so the list can be pulled to load again.
     */
    private void requestData() {
        RelaxApi.getInstance().getCoupons(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object o) {
                onCouponListLoaded((CouponListBean) o);
            }

            @Override
            public void onFailed(Exception e) {
                refresh.finishLoadmore();
                refresh.finishRefreshing();
                Toast.makeText(CouponUsableListActivity.this, "加载失败，请下拉重试", Toast.LENGTH_SHORT).show();
            }

            private void onCouponListLoaded(CouponListBean couponListBean) {
                // Both indicators are closed before the response is checked, so the layout stops
                // spinning on every response.
                refresh.finishLoadmore();
                refresh.finishRefreshing();
                // A null bean or null data changes nothing, and the previous list stays on screen.
                if (couponListBean != null) {
                    int status = couponListBean.getStatus();
                    if (status == 10000) {
                        List<CouponListBean.DataBean> data = couponListBean.getData();
                        if (data != null) {
                            ArrayList<CouponListBean.DataBean> usableList = new ArrayList<>();
                            int size = data.size();
                            for (int i = 0; i < size; i++) {
                                // Appending "000" turns the expiry from seconds into milliseconds
                                // before comparing it with the clock; for example, 5 becomes 5000.
                                BigInteger expiresAtMillis = new BigInteger(data.get(i).getExpired_at()+"000");
                                BigInteger nowMillis = BigInteger.valueOf(System.currentTimeMillis());
                                // BigInteger.compareTo returns -1, 0 or 1. Cases 0 and 1 mean the
                                // coupon expires now or later, so only those go on to the other
                                // checks.
                                switch (expiresAtMillis.compareTo(nowMillis)) {
                                    case 0:
                                    case 1:
                                        // Only is_used 0 is checked further; a used coupon is
                                        // never added.
                                        int is_used = data.get(i).getIs_used();
                                        switch (is_used) {
                                            case 0://没有使用该代金券
                                                        double lowestPrice = Double.valueOf(data.get(i).getLowest_price());
                                                    double price = Double.valueOf(service_data.getData().getService_price());
                                                    // The comparison is strict. With a lowest price
                                                    // "100", an order price of 100 is excluded and 120
                                                    // is included. Both strings must parse as numbers or
                                                    // Double.valueOf throws.
                                                    if(price > lowestPrice){
                                                        int type = data.get(i).getType();
                                                        // Type 1 fits any order. Type 2 compares the
                                                        // coupon's job_id with the order's category id, and
                                                        // type 3 compares it with the order's job id. Any
                                                        // other type is dropped.
                                                        switch (type) {
                                                            case 1:
                                                                usableList.add(data.get(i));
                                                                break;
                                                            case 2:
                                                                int job_id = data.get(i).getJob_id();
                                                                int category_id = service_data.getData().getJob().getCategory_id();
                                                                if (job_id == category_id) {//表示单一类别
                                                                    usableList.add(data.get(i));
                                                                }
                                                                break;
                                                            case 3:
                                                                int job_id1 = data.get(i).getJob_id();
                                                                int job_id2 = service_data.getData().getJob().getId();
                                                                if (job_id1 == job_id2) {
                                                                    usableList.add(data.get(i));
                                                                }
                                                                break;
                                                        }
                                                    }

                                                break;
                                            case 1:

                                                break;
                                        }
                                    case -1:
                                        break;
                                }
                            }

                            // A new adapter replaces the old one, so rows not in usableList
                            // disappear.
                            MyAdapter myAdapter = new MyAdapter(usableList);
                            listviewUsableCoupon.setAdapter(myAdapter);
                        }
                    }else{
                        ErrorCodeHandler.showErrorMessage(status);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.checkbox:
                // -1 is Activity.RESULT_OK. The intent carries no "message" extra, which is how a
                // caller can tell this apart from a row pick.
                setResult(-1, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Caches a row's views on its tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView amount;
        TextView type;
        TextView tips;
        CheckBox checkBox;
        TextView lowestPrice;
        TextView durationTime;
    }

    private class MyAdapter extends BaseAdapter {
        private List<CouponListBean.DataBean> mDate;

        public MyAdapter(List<CouponListBean.DataBean> mDate) {
            this.mDate = mDate;
        }

        @Override
        public int getCount() {
            // This is the same as mDate.size(), including 0 for an empty list.
            return mDate.size() > 0 ? mDate.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDate.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered; otherwise the cached
                // holder is reused.
                convertView = View.inflate(RelaxApp.getContext(), R.layout.item_coupon_usable_list, null);
                viewHolder = new ViewHolder();
                viewHolder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
                viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
                viewHolder.tips = (TextView) convertView.findViewById(R.id.tv_tips);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                viewHolder.lowestPrice = (TextView) convertView.findViewById(R.id.tv_lowest_price);
                viewHolder.durationTime = (TextView) convertView.findViewById(R.id.tv_duration_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.amount.setText(DecimalUtil.formatTwoDecimals(mDate.get(position).getAmount()));
            // Types 1 to 3 each set the label. Types 2 and 3 also show the tips, and type 1 hides
            // them.
            int type = mDate.get(position).getType();//名称和介绍
            switch (type) {
                case 1:
                    viewHolder.type.setText("通用代金券");
                    viewHolder.tips.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.type.setText("单一类别代金券");
                    viewHolder.tips.setVisibility(View.VISIBLE);
                    viewHolder.tips.setText(mDate.get(position).getTips());
                    break;
                case 3:
                    viewHolder.type.setText("单一服务代金券");
                    viewHolder.tips.setVisibility(View.VISIBLE);
                    viewHolder.tips.setText(mDate.get(position).getTips());
                    break;
            }


            String lowestPriceStr = mDate.get(position).getLowest_price();
            // Drops the last four characters; for example, "50.0000" becomes "50". A string
            // shorter than four characters throws StringIndexOutOfBoundsException.
            String lowestPrice = lowestPriceStr.substring(0, lowestPriceStr.length() - 4);
            viewHolder.lowestPrice.setText("订单满" + lowestPrice + "元可用");
            //开始有效期
            String createdTime = DateUtil.formatDate("" + mDate.get(position).getCreated_at());
            String expiredTime = DateUtil.formatDate("" + mDate.get(position).getExpired_at());
            viewHolder.durationTime.setText("有效期：" + createdTime + "—" + expiredTime);

            // The listener is replaced on every bind, so a recycled row always returns the coupon
            // at its current position.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    // The cast requires the coupon bean to be Serializable, or a
                    // ClassCastException is thrown before the result is set.
                    intent.putExtra("message", (Serializable) mDate.get(position));
                    setResult(-1, intent);
                    finish();
                }
            });
            return convertView;
        }
    }

}
