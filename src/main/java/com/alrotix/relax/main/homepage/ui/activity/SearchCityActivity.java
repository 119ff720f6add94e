/*
 * Lets the user search cities by name and pick one. Each edit with non-blank trimmed text sends
 * RelaxApi.getCityList, and every response replaces the list adapter and its item click handler.
 * Tapping a result posts a HomePageInfo over EventBus and adds the country to UserDao's history if
 * it is not already there. It then posts CitySelectedEvent and closes the screen. Blank input
 * sends no request, and the previous results stay on screen.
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
import com.alrotix.relax.main.homepage.bean.CityBean;
import com.alrotix.relax.main.homepage.bean.CityListBean;
import com.alrotix.relax.main.homepage.model.CitySelectedEvent;
import com.alrotix.relax.main.homepage.model.HomePageInfo;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.RelaxApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCityActivity extends BaseActivity {
    private EditText editSearch;
    private TextView cancelButton;
    private ListView searchListview;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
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
                // Whitespace-only input is skipped. Otherwise the trimmed text is the query, so "
                // Paris " is sent as "Paris".
                if (!TextUtils.isEmpty(editSearch.getText().toString().trim())) {
                    RelaxApi.getInstance().getCityList(editSearch.getText().toString().trim(), new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object o) {
                            CityListBean cityListBean = (CityListBean) o;
                            showCityList(cityListBean);
                        }

                        @Override
                        public void onFailed(Exception e) {

                        }

                        public void showCityList(CityListBean cityListBean) {
                            // A null response leaves the current adapter in place. A response
                            // whose data is null gets an adapter that reports zero rows.
                            if (cityListBean != null) {
                                List<CityBean> cityBeanList = cityListBean.getData();
                                //设置适配器
                                MyAdapter myAdapter = new MyAdapter(cityBeanList);
                                searchListview.setAdapter(myAdapter);
                                //搜索列表的点击事件
                                searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The item is read from the adapter attached at click
                                        // time, which is the one set by the most recent response.
                                        CityBean city = (CityBean) searchListview.getAdapter().getItem(position);
                                        String cityId = city.getCity_id();
                                        String countryId = city.getCountry_id();
                                        String countryName = city.getCountry();
                                        String cityName = city.getCity();

                                        // The fields are mapped onto HomePageInfo as label = city
                                        // id, detail = country id, summary = city name and heading
                                        // = country name. Subscribers must read them in that
                                        // mapping.
                                        HomePageInfo info = new HomePageInfo();
                                        info.setLabel(cityId);
                                        info.setDetail(countryId);
                                        info.setSummary(cityName);
                                        info.setHeading(countryName);
                                        EventBus.getDefault().post(info);

                                        UserDao userDao = UserDao.getInstance(RelaxApp.getContext());
                                        // History is keyed on the country id, so a second city in
                                        // a country already stored adds nothing. The string
                                        // concatenation turns a null id into "null".
                                        boolean isHistory = userDao.isInHistory("" + countryId);
                                        if (!isHistory) {
                                            userDao.addCountrydata("" + countryId, countryName, "" + cityId, cityName);
                                        }

                                        // This is posted after the HomePageInfo, so it reaches
                                        // subscribers after the selection data.
                                        EventBus.getDefault().post(new CitySelectedEvent());
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
            }

        });
    }

    private class MyAdapter extends BaseAdapter {
        private List<CityBean> mList;

        public MyAdapter(List<CityBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return mList == null ? 0 : mList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and does not reuse convertView.
            View view = View.inflate(SearchCityActivity.this, R.layout.item_country_zh, null);
            TextView countryZh = (TextView) view.findViewById(R.id.country_zh);
            // The row shows just the country when the city is empty, or "country,city" otherwise.
            if (TextUtils.isEmpty(mList.get(position).getCity())) {
                countryZh.setText(mList.get(position).getCountry());
            } else {
                countryZh.setText(mList.get(position).getCountry() + "," + mList.get(position).getCity());
            }
            return view;
        }
    }

}
