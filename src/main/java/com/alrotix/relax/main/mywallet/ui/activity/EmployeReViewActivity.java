/*
 * Loads, once in onCreate, the reviews for the staff member whose id arrives as the "uid" string
 * extra, and lists them with two lines per row. Only status 10000 with non-null data sets the
 * adapter. Other statuses go to ErrorCodeHandler, and a network failure just hides the progress
 * bar, leaving the empty view in place.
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
import com.alrotix.relax.main.mywallet.bean.EmployeeReVeiwBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;

import java.util.List;

/**
 * The evaluations a staff member, the "uid" extra, has received.
 */
public class EmployeReViewActivity extends BaseActivity {
    private ListView listviewReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employe_re_view);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.main_title)).setText("评价");
        listviewReview = (ListView) findViewById(R.id.listview_review);
        // Attached before the request starts, so the empty view shows while loading and when there
        // are no reviews.
        listviewReview.setEmptyView(findViewById(R.id.empty_view));
        showProgressBar();
        // The uid extra is forwarded as received; this screen does no parsing or checking of it.
        RelaxApi.getInstance().getEmployeeReview(getIntent().getStringExtra("uid"), new OnDownLoadListener<EmployeeReVeiwBean>() {
            @Override
            public void onSuccess(EmployeeReVeiwBean bean) {
                hideProgressBar();
                if (bean.getStatus() == 10000) {
                    if (bean.getData() != null) {
                        listviewReview.setAdapter(new MyAdapter(bean.getData()));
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
     * Wraps the server's list directly, so row positions match the order of the response.
     */
    private class MyAdapter extends BaseAdapter {
        private List<EmployeeReVeiwBean.DataBean> mData;

        public MyAdapter(List<EmployeeReVeiwBean.DataBean> mData) {
            this.mData = mData;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The first line joins the reviewer's name with the star count, so a star of 4 reads
            // "name  4星". The second line joins the review text with created_at, which is
            // concatenated into a string before DateUtil.formatDate formats it.
            EmployeeReVeiwBean.DataBean review = mData.get(position);
            // simple_list_item_2 supplies the text1 and text2 views used below. Each call inflates
            // a new row.
            View view = View.inflate(EmployeReViewActivity.this, android.R.layout.simple_list_item_2, null);
            ((TextView) view.findViewById(android.R.id.text1)).setText(review.getFrom().getDisplayname() + "  " + review.getStar() + "星");
            ((TextView) view.findViewById(android.R.id.text2)).setText(review.getReview() + "  " + DateUtil.formatDate("" + review.getCreated_at()));
            return view;
        }
    }
}
