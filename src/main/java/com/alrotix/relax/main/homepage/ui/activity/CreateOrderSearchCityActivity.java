/*
 * Lets the user type a place name, calls RelaxApi.getServerAddresses with the trimmed text after
 * each edit, and lists the ServerAddressBean results. Tapping a result builds a RobItemInfo from
 * it and posts it on the default EventBus. It then records the display name in UserDao unless it
 * is already there, posts a CitySelectedEvent and closes the screen. Cancel closes the screen
 * without posting anything.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.dao.UserDao;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.homepage.model.CitySelectedEvent;
import com.alrotix.relax.main.roblist.entity.RobItemInfo;
import com.alrotix.relax.main.roblist.bean.ServerAddressBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.RelaxApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateOrderSearchCityActivity extends BaseActivity {

    private EditText editSearch;
    private TextView cancelButton;
    private ListView searchListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_search_city);
        initView();
    }

    private void initView() {
        editSearch = (EditText) findViewById(R.id.edit_search);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        searchListview = (ListView) findViewById(R.id.search_listview);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text sends no request, so the list keeps the last
                // results.
                String s1 = editSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(s1)) {
                    // Every edit sends its own request and each reply installs a new adapter, so
                    // whichever reply is handled last decides what is listed.
                    RelaxApi.getInstance().getServerAddresses(editSearch.getText().toString().trim(), new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // The listener hands back an untyped Object, and the code treats it as
                            // a list of ServerAddressBean.
                            ArrayList<ServerAddressBean> addressBeans = (ArrayList<ServerAddressBean>) object;
                            showAddresses(addressBeans);
                        }

                        private void showAddresses(final ArrayList<ServerAddressBean> addressBeans) {
                            // A null result leaves the previous list and click listener in place.
                            if (addressBeans!=null) {
                                MyAdapter myAdapter = new MyAdapter(addressBeans);
                                searchListview.setAdapter(myAdapter);
                                searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Reads from the adapter that is current at click time,
                                        // which may come from a later reply than the one that set
                                        // this listener.
                                        ServerAddressBean serverAddressBean1 = (ServerAddressBean) searchListview.getAdapter().getItem(position);
                                        String displayName = serverAddressBean1.getDisplay_name();
                                        // The local named label holds the id; it goes into the
                                        // item's detail, while the display name goes into its
                                        // label and the value into its extra.
                                        String label = serverAddressBean1.getId();
                                        String extra = serverAddressBean1.getValue();
                                        RobItemInfo robItemInfo = new RobItemInfo();
                                        robItemInfo.setLabel(displayName);
                                        robItemInfo.setDetail(label);
                                        robItemInfo.setExtra(extra);
                                        EventBus.getDefault().post(robItemInfo);
                                        UserDao userDao = UserDao.getInstance(RelaxApp.getContext());
                                        // Skips names that are already saved; a new entry stores
                                        // the display name with the value and the id.
                                        if (!userDao.isInDisplayName(displayName)) {
                                            userDao.addDisplayname(displayName,extra,label);
                                        }

                                        // Posted after the RobItemInfo, just before the screen
                                        // closes.
                                        EventBus.getDefault().post(new CitySelectedEvent());
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed(Exception e) {

                        }
                    });
                }
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        private List<ServerAddressBean> mList;

        public MyAdapter(List<ServerAddressBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so nothing is drawn.
            return mList == null? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            ServerAddressBean serverAddressBean = mList.get(position);
            return serverAddressBean;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh row for every position, showing only the display name.
            View inflate = View.inflate(CreateOrderSearchCityActivity.this, R.layout.item_country_zh,null);
            TextView textView = (TextView) inflate.findViewById(R.id.country_zh);
            ServerAddressBean serverAddressBean = mList.get(position);
            textView.setText(serverAddressBean.getDisplay_name());
            return inflate;
        }
    }
}
