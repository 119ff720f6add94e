/*
 * Lets the user pick a location from two grids: a history grid filled from UserDao records and a
 * hot grid filled from the search_city.json asset. A tap on either grid copies the entry's city
 * and country ids and names into a HomePageInfo, posts it on the default EventBus and finishes. A
 * hot tap also stores the entry in history when its country id is not already there. The search
 * row opens SearchCityActivity, and a CitySelectedEvent delivered here also closes the screen.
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
import com.alrotix.relax.dao.Data;
import com.alrotix.relax.dao.UserDao;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.homepage.bean.CityBean;
import com.alrotix.relax.main.homepage.model.CitySelectedEvent;
import com.alrotix.relax.main.homepage.model.HomePageInfo;
import com.alrotix.relax.main.widget.CustomGridView;
import com.alrotix.relax.util.AssetDataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

    private TextView mainTitle;
    private ImageView btnBack;
    private RelativeLayout reSearch;
    private CustomGridView graidviewHistoryCity;
    private CustomGridView graidviewHotCity;
    private ArrayList<Data> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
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

        // Reverses the stored history in place, so the grid shows the records in the opposite
        // order to the one queryUserList returns.
        ArrayList<Data> datas = UserDao.getInstance(RelaxApp.getContext()).queryUserList();
        Collections.reverse(datas);
        // Caps the history grid at nine cells. With 12 records, subList(0, 9) keeps the first nine
        // after the reversal, and the view is copied into a new ArrayList because HistoryAdapter
        // takes an ArrayList. With no records neither branch runs, no adapter is set, and the grid
        // stays empty.
        if (datas.size() <= 9 && datas.size() > 0) {
            HistoryAdapter historyAdapter = new HistoryAdapter(datas);
            graidviewHistoryCity.setAdapter(historyAdapter);
        } else if (datas.size() > 9) {
            List<Data> list = datas.subList(0, 9);
            ArrayList<Data> arrayList = new ArrayList<Data>(list);
            HistoryAdapter historyAdapter = new HistoryAdapter(arrayList);
            graidviewHistoryCity.setAdapter(historyAdapter);
        }

        // Maps the Data record onto HomePageInfo by position: label gets the city id, detail the
        // country id, summary the city name and heading the country name. Receivers must read the
        // fields back with the same mapping.
        graidviewHistoryCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Data bean = (Data) graidviewHistoryCity.getAdapter().getItem(i);  //获取被点击的地址对象实例
                String city_id = bean.getCity_id();
                String country_id = bean.getCountry_id();
                String country = bean.getCountry();
                String city = bean.getCity();
                HomePageInfo info = new HomePageInfo();
                info.setLabel(city_id);
                info.setDetail(country_id);
                info.setSummary(city);
                info.setHeading(country);
                //发送点击的地址消息
                EventBus.getDefault().post(info);
                finish();
            }
        });

        // Hot entries are read from a bundled asset file each time the screen is created and
        // handed to the adapter without filtering.
        final ArrayList<CityBean> hotCities = AssetDataLoader.getInstance().loadCities("search_city.json");
        HotAdapter hotAdapter = new HotAdapter(hotCities);
        graidviewHotCity.setAdapter(hotAdapter);
        graidviewHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityBean bean = (CityBean) graidviewHotCity.getAdapter().getItem(i);  //获取被点击的地址对象实例
                String city_id = bean.getCity_id();
                String country_id = bean.getCountry_id();
                String country = bean.getCountry();
                String city = bean.getCity();
                HomePageInfo info = new HomePageInfo();
                info.setLabel(city_id);
                info.setDetail(country_id);
                info.setSummary(city);
                info.setHeading(country);
                //发送点击的地址消息
                EventBus.getDefault().post(info);

                // The history check is given only the country id, so whether an entry counts as
                // already stored is decided by that id alone. The + "" concatenation turns a null
                // id into the text "null" before it is checked and stored.
                UserDao userDao = UserDao.getInstance(RelaxApp.getContext());
                if (!userDao.isInHistory(country_id + "")) {
                    userDao.addCountrydata(country_id + "", country, city_id + "", city);
                }
                // The event is posted and history written before finish, so subscribers receive
                // the selection while this screen is still open.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_search:
                startActivity(new Intent(ChooseCityActivity.this, SearchCityActivity.class));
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
     * Shows each history record as "country,city" with a plain comma; for example, country X with
     * city Y gives "X,Y". When the city is empty, only the country is shown. getItem returns the
     * Data record itself, which the click listener casts back.
     */
    private class HistoryAdapter extends BaseAdapter {
        private TextView text;
        private ArrayList<Data> mList;

        public HistoryAdapter(ArrayList<Data> arrayList) {
            mList = arrayList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Data getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so no earlier
            // text carries over. The text field only ever holds the TextView of the row built most
            // recently.
            View current = View.inflate(ChooseCityActivity.this, R.layout.item_search_hot, null);
            text = current.findViewById(R.id.text);
            if (!TextUtils.isEmpty(mList.get(i).getCity())) {
                text.setText(mList.get(i).getCountry() + "," + mList.get(i).getCity());
            } else {
                text.setText(mList.get(i).getCountry());
            }
            return current;
        }
    }

    /**
     * Uses the same display rule as HistoryAdapter, but over the CityBean entries loaded from the
     * asset.
     */
    private class HotAdapter extends BaseAdapter {
        private TextView text;
        private ArrayList<CityBean> mList;

        public HotAdapter(ArrayList<CityBean> arrayList) {
            mList = arrayList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CityBean getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View current = View.inflate(ChooseCityActivity.this, R.layout.item_search_hot, null);
            text = current.findViewById(R.id.text);
            if (!TextUtils.isEmpty(mList.get(i).getCity())) {
                text.setText(mList.get(i).getCountry() + "," + mList.get(i).getCity());
            } else {
                text.setText(mList.get(i).getCountry());
            }
            return current;
        }
    }
}
