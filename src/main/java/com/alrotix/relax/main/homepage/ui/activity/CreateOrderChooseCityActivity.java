/*
 * Lets the user pick an order location from two grids: a history grid filled from server addresses
 * stored in UserDao and a hot grid filled from the create_order_city.json asset. A tap copies the
 * entry's display name, id and value into a RobItemInfo, posts it on the default EventBus and
 * finishes. A hot tap also stores the entry when its display name is not yet saved, so it appears
 * in history next time. The search row opens CreateOrderSearchCityActivity, and any
 * CitySelectedEvent delivered here also finishes the screen.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.dao.UserDao;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.homepage.model.CitySelectedEvent;
import com.alrotix.relax.main.roblist.bean.ServerAddressBean;
import com.alrotix.relax.main.roblist.entity.RobItemInfo;
import com.alrotix.relax.main.widget.CustomGridView;
import com.alrotix.relax.util.AssetDataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下单选择地点
 */
public class CreateOrderChooseCityActivity extends BaseActivity implements View.OnClickListener {

    private TextView mainTitle;
    private ImageView btnBack;
    private RelativeLayout reSearch;
    private CustomGridView graidviewHistoryCity;
    private CustomGridView graidviewHotCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_choose_city);

        initView();
    }

    private void initView() {

        btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        mainTitle = findViewById(R.id.main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText("选择城市");

        reSearch = findViewById(R.id.re_search);
        graidviewHistoryCity = findViewById(R.id.graidview_history_city);
        graidviewHotCity = findViewById(R.id.graidview_hot_city);

        btnBack.setOnClickListener(this);
        reSearch.setOnClickListener(this);

        // Reverses the stored addresses in place, so the grid shows them in the opposite order to
        // the one queryServerAddressList returns.
        ArrayList<ServerAddressBean> serverAddressBeans = UserDao.getInstance(RelaxApp.getContext()).queryServerAddressList();
        Collections.reverse(serverAddressBeans);
        // Caps the history grid at nine cells. With 15 saved addresses, subList(0, 9) keeps the
        // first nine after the reversal and is copied into a new ArrayList for the adapter. With
        // none, no adapter is set, and the grid stays empty.
        if (serverAddressBeans.size() <= 9 && serverAddressBeans.size() > 0) {
            HistoryAdapter historyAdapter = new HistoryAdapter(serverAddressBeans);
            graidviewHistoryCity.setAdapter(historyAdapter);
        } else if (serverAddressBeans.size() > 9) {
            List<ServerAddressBean> list = serverAddressBeans.subList(0, 9);
            ArrayList<ServerAddressBean> arrayList = new ArrayList<ServerAddressBean>(list);
            HistoryAdapter historyAdapter = new HistoryAdapter(arrayList);
            graidviewHistoryCity.setAdapter(historyAdapter);
        }

        // Maps the address onto RobItemInfo: label gets the display name, detail the id and extra
        // the value. Receivers must read the fields back with that mapping.
        graidviewHistoryCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ServerAddressBean serverAddressBean = (ServerAddressBean) graidviewHistoryCity.getAdapter().getItem(i);  //获取被点击的地址对象实例
                String display_name = serverAddressBean.getDisplay_name();
                String id = serverAddressBean.getId();
                String value = serverAddressBean.getValue();
                RobItemInfo info = new RobItemInfo();
                info.setLabel(display_name);
                info.setDetail(id);
                info.setExtra(value);
                //发送点击的地址消息
                EventBus.getDefault().post(info);
                finish();
            }
        });

        // Hot addresses are read from a bundled asset file each time the screen is created and
        // handed to the adapter without filtering.
        final ArrayList<ServerAddressBean> hotCities = AssetDataLoader.getInstance().loadServerAddresses("create_order_city.json");
        HotAdapter hotAdapter = new HotAdapter(hotCities);
        graidviewHotCity.setAdapter(hotAdapter);
        graidviewHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ServerAddressBean serverAddressBean = (ServerAddressBean) graidviewHotCity.getAdapter().getItem(i);  //获取被点击的地址对象实例
                String display_name = serverAddressBean.getDisplay_name();
                String id = serverAddressBean.getId();
                String value = serverAddressBean.getValue();

                RobItemInfo info = new RobItemInfo();
                info.setLabel(display_name);
                info.setDetail(id);
                info.setExtra(value);
                //发送点击的地址消息
                EventBus.getDefault().post(info);
                //存进数据库，下次进来可以快速选择
                UserDao userDao = UserDao.getInstance(RelaxApp.getContext());
                // The stored check is given only the display name, so whether an entry is written
                // is decided by the name alone, even if its id or value differ. The write happens
                // after the post, so the event has already gone out if storing throws.
                if (!userDao.isInDisplayName(display_name)) {
                    userDao.addDisplayname(display_name, value, id);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_search:
                startActivity(new Intent(CreateOrderChooseCityActivity.this, CreateOrderSearchCityActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes this screen whenever a CitySelectedEvent is delivered, whatever its content.
     * Delivery needs this instance to be registered with the default EventBus.
     */
    @Subscribe //订阅事件
    public void onMessageEvent(CitySelectedEvent event) {
        {
            finish();
        }
    }

    /**
     * Shows only the display name. An entry with an empty name gets a blank cell that can still be
     * tapped and posts its id and value.
     */
    private class HistoryAdapter extends BaseAdapter {
        private TextView text;
        private ArrayList<ServerAddressBean> mList;

        public HistoryAdapter(ArrayList<ServerAddressBean> arrayList) {
            mList = arrayList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ServerAddressBean getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so a blank
            // name never shows text left over from another row.
            View current = View.inflate(CreateOrderChooseCityActivity.this, R.layout.item_search_hot, null);
            text = current.findViewById(R.id.text);
            if (!TextUtils.isEmpty(mList.get(i).getDisplay_name())) {
                text.setText(mList.get(i).getDisplay_name());
            }
            return current;
        }
    }

    /**
     * Uses the same rendering as HistoryAdapter, over the addresses loaded from the asset.
     */
    private class HotAdapter extends BaseAdapter {
        private TextView text;
        private ArrayList<ServerAddressBean> mList;

        public HotAdapter(ArrayList<ServerAddressBean> arrayList) {
            mList = arrayList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ServerAddressBean getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View current = View.inflate(CreateOrderChooseCityActivity.this, R.layout.item_search_hot, null);
            text = current.findViewById(R.id.text);
            if (!TextUtils.isEmpty(mList.get(i).getDisplay_name())) {
                text.setText(mList.get(i).getDisplay_name());
            }
            return current;
        }
    }

}
