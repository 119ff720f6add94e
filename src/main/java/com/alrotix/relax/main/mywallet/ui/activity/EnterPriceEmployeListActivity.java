/*
 * Lists the enterprise's staff with each member's display name and authorization label. The list
 * is fetched into mData in onResume, and both the adapter and the row click listener read that
 * field, so rows exist only after a load has filled it. A click passes the member's staff_uid,
 * state label and whole DataBean to HasApprovedEmployeInfoActivity. The title button opens
 * InviteEmployeActivity.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.mywallet.bean.EnterPriceEmployeeListBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;

import java.util.List;

/**
 * The enterprise's staff with their authorization state; a row opens that member's details, the
 * title button the invitation screen. Reloaded on resume, after an authorization or removal.
 */
public class EnterPriceEmployeListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listviewEmployee;
    /**
     * Shared by the adapter and the click listener. Each successful load replaces the whole list
     * before a new adapter is set, so both always read the same list.
     */
    private List<EnterPriceEmployeeListBean.DataBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_price_employe_list);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText("员工列表");
        TextView commonButton = (TextView) findViewById(R.id.common_button);
        commonButton.setText("邀请员工");
        commonButton.setVisibility(View.VISIBLE);
        commonButton.setOnClickListener(this);
        listviewEmployee = (ListView) findViewById(R.id.listview_employee);
        listviewEmployee.setEmptyView(findViewById(R.id.empty_view));
        listviewEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, matching the adapter, which adds no header
                // rows.
                EnterPriceEmployeeListBean.DataBean data = mData.get(position);
                Intent intent = new Intent(EnterPriceEmployeListActivity.this, HasApprovedEmployeInfoActivity.class);
                intent.putExtra("staff_uid", data.getStaff_uid());
                // The label comes from stateOf, the same helper the rows use. The whole bean can
                // travel as an extra because DataBean and its UserBean are both Serializable.
                intent.putExtra("state", stateOf(data));
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
    }

    /**
     * The labels HasApprovedEmployeInfoActivity switches on.
     */
    private static String stateOf(EnterPriceEmployeeListBean.DataBean data) {
        // State 1 gives the authorized label and 2 the unauthorized one. Every other value, such
        // as 0 or 3, gives the pending label.
        switch (data.getState()) {
            case 1:
                return "已授权";
            case 2:
                return "未授权";
            default:
                return "待授权";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the details or invite screen shows the current
        // list. The progress bar is hidden on every outcome.
        showProgressBar();
        RelaxApi.getInstance().getEnterpriseEmployees(new OnDownLoadListener<EnterPriceEmployeeListBean>() {
            @Override
            public void onSuccess(EnterPriceEmployeeListBean bean) {
                hideProgressBar();
                if (bean.getStatus() == 10000) {
                    if (bean.getData() != null) {
                        // mData must be assigned before setAdapter, because MyAdapter keeps no
                        // list of its own and reads this field.
                        mData = bean.getData();
                        listviewEmployee.setAdapter(new MyAdapter());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.common_button:
                startActivity(new Intent(this, InviteEmployeActivity.class));
                break;
        }
    }

    /**
     * Reads the activity's mData on every call, so it always reflects the most recently loaded
     * list.
     */
    private class MyAdapter extends BaseAdapter {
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
            // Each call inflates a new two-line row: text1 holds the user's display name and text2
            // the stateOf label.
            View view = View.inflate(EnterPriceEmployeListActivity.this, android.R.layout.simple_list_item_2, null);
            ((TextView) view.findViewById(android.R.id.text1)).setText(mData.get(position).getUser().getDisplayname());
            ((TextView) view.findViewById(android.R.id.text2)).setText(stateOf(mData.get(position)));
            return view;
        }
    }
}
