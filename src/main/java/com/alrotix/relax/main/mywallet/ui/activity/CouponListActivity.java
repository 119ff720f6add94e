/*
 * Fetches the user's coupons once in onCreate and lists them in a ListView. Only a response with
 * status 10000 and non-null data installs an adapter. Any other status goes to ErrorCodeHandler,
 * and a network failure only hides the progress bar. Each row comes from the coupon layout with
 * its checkbox hidden, so the list is display only and nothing in it can be selected.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.mywallet.bean.CouponListBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;

import java.util.List;

/**
 * Lists the user's coupons, read-only. Opened from an order with "can_not_use" when none of them
 * fits that order.
 */
public class CouponListActivity extends BaseActivity {
    /**
     * Assigned in onCreate before requestData runs, because the request callback writes the
     * adapter into it.
     */
    private ListView listviewCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.main_title)).setText("代金券");
        // The extra defaults to false, so the tip line stays hidden unless the caller sets it to
        // true.
        if (getIntent().getBooleanExtra("can_not_use", false)) {
            findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
        }
        listviewCoupon = (ListView) findViewById(R.id.listview_coupon);
        // The empty view is attached before the request starts. It therefore shows while loading,
        // after a failure, and when the server sends no coupons.
        listviewCoupon.setEmptyView(findViewById(R.id.empty_view));
        requestData();
    }

    /**
     * The progress bar shown here is hidden on both success and failure. A successful load
     * replaces any adapter that was set before.
     */
    private void requestData() {
        showProgressBar();
        RelaxApi.getInstance().getCoupons(new OnDownLoadListener<CouponListBean>() {
            @Override
            public void onSuccess(CouponListBean bean) {
                hideProgressBar();
                if (bean.getStatus() == 10000) {
                    if (bean.getData() != null) {
                        listviewCoupon.setAdapter(new MyAdapter(bean.getData()));
                    }
                } else {
                    ErrorCodeHandler.showErrorMessage(bean.getStatus());
                }
            }

            @Override
            public void onFailed(Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Keeps the server's list as given. getCount, getItem and getView all index straight into it.
     */
    private class MyAdapter extends BaseAdapter {
        private List<CouponListBean.DataBean> mDate;

        public MyAdapter(List<CouponListBean.DataBean> mDate) {
            this.mDate = mDate;
        }

        @Override
        public int getCount() {
            return mDate.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row. The checkbox in this layout is hidden because this
            // screen only displays coupons.
            View view = View.inflate(RelaxApp.getContext(), R.layout.item_coupon_usable_list, null);
            view.findViewById(R.id.checkbox).setVisibility(View.GONE);
            // The amount goes through DecimalUtil.formatTwoDecimals. The validity line at the end
            // joins created_at and expired_at, each concatenated into a string and then passed to
            // DateUtil.formatDate.
            CouponListBean.DataBean coupon = mDate.get(position);
            ((TextView) view.findViewById(R.id.tv_amount)).setText(DecimalUtil.formatTwoDecimals(coupon.getAmount()));
            TextView type = (TextView) view.findViewById(R.id.tv_type);
            TextView tips = (TextView) view.findViewById(R.id.tv_tips);
            // Type 1 hides the tips line, and types 2 and 3 fill it with the coupon's tips. Any
            // other type leaves both views as the layout defines them.
            switch (coupon.getType()) {
                case 1:
                    type.setText("通用代金券");
                    tips.setVisibility(View.GONE);
                    break;
                case 2:
                    type.setText("单一类别代金券");
                    tips.setText(coupon.getTips());
                    break;
                case 3:
                    type.setText("单一服务代金券");
                    tips.setText(coupon.getTips());
                    break;
            }
            // The last four characters of lowest_price are cut off before display, so "150.000" (7
            // characters) becomes substring(0, 3), which is "150".
            String lowestPrice = coupon.getLowest_price();
            ((TextView) view.findViewById(R.id.tv_lowest_price)).setText("订单满" + lowestPrice.substring(0, lowestPrice.length() - 4) + "元可用");
            ((TextView) view.findViewById(R.id.tv_duration_time)).setText("有效期：" + DateUtil.formatDate("" + coupon.getCreated_at())
                    + "—" + DateUtil.formatDate("" + coupon.getExpired_at()));
            return view;
        }
    }
}
