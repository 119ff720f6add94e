/*
 * Shows a list of orders for the user id passed in the "uid" Intent extra. The "type" extra picks
 * the endpoint: a missing or empty value uses getFetchedEmployees, and any other value uses
 * getFetchedEmployeesAlt with a different title. onCreate wires the views once, and every onResume
 * fetches again and swaps in a new MyAdapter. Each row shows the consumer avatar, job name,
 * creation time, country name and a two-decimal price. Tapping a row opens
 * EmplyeeServerDetialActivity with that row's service_sn.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyx.refreshlistview.RefreshListView;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.mywallet.bean.EmployeeFetchedListBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.RelaxApi;

import java.util.List;

public class EmployeeFetchedListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private RefreshListView refreshListview;
    private ImageView viewEmpty;
    /**
     * Filled from the Intent in initView, which runs in onCreate before onResume calls initData,
     * so both fetch calls always receive it; a missing extra leaves it null.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_fetched_list);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setVisibility(View.VISIBLE);
        refreshListview = (RefreshListView) findViewById(R.id.refresh_listview);
        viewEmpty = (ImageView) findViewById(R.id.view_empty);
        // The empty image shows whenever the adapter count is 0, including before the first
        // response arrives and when the response fails the status check.
        refreshListview.setEmptyView(viewEmpty);
        btnBack.setOnClickListener(this);
        // Pull-down and load-more fetch nothing; they only call finish on the list to end its
        // loading state, so data comes only from onResume.
        refreshListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullDownReFresh() {
                refreshListview.finish();
            }

            @Override
            public void loadMore() {
                refreshListview.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume reloads the list when the user comes back from a detail screen.
        initData();
    }

    private void initData() {
        // Read again on every resume rather than cached; TextUtils.isEmpty treats both null and ""
        // as the first case.
        String type = getIntent().getStringExtra("type");

        if (TextUtils.isEmpty(type)) {
            mainTitle.setText("抢单数");
            RelaxApi.getInstance().getFetchedEmployees(uid, new OnDownLoadListener() {
                @Override
                public void onSuccess(Object object) {
                    showList((EmployeeFetchedListBean) object);
                }

                public void showList(EmployeeFetchedListBean bean) {
                    // The adapter is replaced only when the bean is non-null and its status equals
                    // 10000; otherwise the list keeps its previous adapter, or the empty view.
                    if (bean != null && bean.getStatus() == 10000) {
                        List<EmployeeFetchedListBean.DataBean> data = bean.getData();
                        MyAdapter myAdapter = new MyAdapter(data);
                        refreshListview.setAdapter(myAdapter);
                    }
                }

                @Override
                public void onFailed(Exception e) {

                }
            });
        } else {
            mainTitle.setText("成单数");
            RelaxApi.getInstance().getFetchedEmployeesAlt(uid, new OnDownLoadListener() {
                @Override
                public void onSuccess(Object object) {
                    showList((EmployeeFetchedListBean) object);
                }

                public void showList(EmployeeFetchedListBean bean) {
                    if (bean != null && bean.getStatus() == 10000) {
                        List<EmployeeFetchedListBean.DataBean> data = bean.getData();
                        MyAdapter myAdapter = new MyAdapter(data);
                        refreshListview.setAdapter(myAdapter);
                    }
                }

                @Override
                public void onFailed(Exception e) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        this.finish();
    }

    private class MyAdapter extends BaseAdapter {

        private List<EmployeeFetchedListBean.DataBean> mList;

        public MyAdapter(List<EmployeeFetchedListBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0, so the list shows the empty view instead of calling
            // getView.
            return (mList != null && mList.size() > 0) ? mList.size() : 0;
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
            ViewHolder viewHolder;
            // The first bind inflates the row layout and caches its child views in a ViewHolder
            // stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(RelaxApp.getContext(), R.layout.item_enterprice_employee_fetched_list, null);
                viewHolder = new ViewHolder();
                viewHolder.serviceName = (TextView) convertView.findViewById(R.id.tv_service_name);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.header = (SimpleDraweeView) convertView.findViewById(R.id.img_header);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on every bind, so a recycled row never keeps text or an image
            // from the item it showed before.
            viewHolder.header.setImageURI(mList.get(position).getConsumer().getAvatar());
            viewHolder.serviceName.setText(mList.get(position).getJob().getName());

            String created_at = mList.get(position).getQuest_order().getCreated_at();
            // DateUtil turns the raw created_at string into display text before the label prefix
            // is added.
            String s = DateUtil.formatDateTime(created_at);
            viewHolder.time.setText("发布时间：" + s);
            String countryName = mList.get(position).getConsumer().getService_location().getCountry_name();
            viewHolder.address.setText("地址：" + countryName);
            String s2 = DecimalUtil.formatTwoDecimals(mList.get(position).getService_price());
            viewHolder.price.setText("￥" + s2);

            // A new listener is attached on each bind and captures this call's final position, so
            // a recycled row always opens the item it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String serviceSn = mList.get(position).getService_sn();
                    Intent intent = new Intent(RelaxApp.getContext(), EmplyeeServerDetialActivity.class);
                    intent.putExtra("service_sn", serviceSn);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Static, so holders keep no reference to the activity; they live only as row view tags.
     */
    static class ViewHolder {
        SimpleDraweeView header;
        TextView serviceName, time, address, price;
    }
}
