/*
 * Lets the user pick a country calling code and returns it to the caller. The full list arrives in
 * the launching intent and is shown through MyAdapter. Submitting a search instead asks RelaxApi
 * for one matching CountryCodeBean and swaps the list for that single entry. In either list, an
 * item click puts the chosen prefix in the result under "message" and finishes. The activity
 * registers itself with ActivityStack on create and removes itself on destroy.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.roblist.bean.CountryCodeBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CountryCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private SearchView searchview;
    private ListView codeListview;
    private ArrayList<CountryCodeBean> codeList;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        ActivityStack.getInstance().push(this);
        Intent intent = getIntent();
        // The caller must supply an ArrayList of CountryCodeBean under "codelist". The cast is
        // unchecked, and the adapter and click handler use this list directly.
        codeList = (ArrayList<CountryCodeBean>) intent.getSerializableExtra("codelist");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        searchview = (SearchView) findViewById(R.id.searchview);
        codeListview = (ListView) findViewById(R.id.code_listview);
        btnBack.setOnClickListener(this);
        if (searchview != null) {
            // Reaches the SearchView's private mSearchPlate field by reflection and sets its
            // background to colour 0, which is fully transparent. If the field is absent on a
            // platform version, the exception is only logged and the default background stays.
            try {                 //--拿到字节码
                Class<?> argClass = searchview.getClass();                 //--指定某个私有属性
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchview);

                mView.setBackgroundColor(0);            //--背景颜色
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        myAdapter = new MyAdapter(codeList);
        codeListview.setAdapter(myAdapter);
        codeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes codeList because this listener is only valid while the original
                // adapter is shown.
                CountryCodeBean bean = codeList.get(position);
                Intent intent = new Intent();
                intent.putExtra("message", bean.getPrefix());
                // Result code 0 is sent with the prefix under the "message" key, and both list
                // paths return it the same way.
                setResult(0, intent);
                finish();
            }
        });
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only non-empty submitted text is sent. Typing alone triggers nothing, because
                // onQueryTextChange does no work.
                if (!TextUtils.isEmpty(query)) {
                    RelaxApi.getInstance().searchCountryCodes(query, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object bean) {
                            showSearchResult((CountryCodeBean) bean);
                        }

                        @Override
                        public void onFailed(Exception e) {

                        }

                        // The search result replaces the adapter with a one-item list, so the
                        // click listener is rebound to read from that list. The old listener would
                        // index codeList and return the wrong country.
                        public void showSearchResult(final CountryCodeBean bean) {
                            final ArrayList<CountryCodeBean> list = new ArrayList<CountryCodeBean>();
                            list.add(bean);
                            MyAdapter myAdapter = new MyAdapter(list);
                            codeListview.setAdapter(myAdapter);
                            codeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    CountryCodeBean bean1 = list.get(position);
                                    Intent intent = new Intent();
                                    intent.putExtra("message", bean1.getPrefix());
                                    setResult(0, intent);
                                    finish();
                                }
                            });
                        }
                    });
                } else {
                    ToastUtil.showToast("请输入国家");
                }
                // Returning false lets the SearchView perform its default submit handling after
                // the request is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click here closes the
        // screen without setting a result.
        finish();
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Holds the given list by reference; the adapter never copies or modifies it.
         */
        private ArrayList<CountryCodeBean> mList;

        public MyAdapter(ArrayList<CountryCodeBean> mlist) {
            this.mList = mlist;
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // A fresh row is inflated on each call and convertView is ignored, so rows are never
            // recycled.
            View view = View.inflate(CountryCodeActivity.this, R.layout.item_country_code, null);
            TextView countryZh = (TextView) view.findViewById(R.id.country_zh);
            TextView countryCode = (TextView) view.findViewById(R.id.code);

            countryZh.setText(mList.get(position).getName_zh());
            // The stored prefix is shown with a leading plus, so a prefix of 44 appears as +44.
            countryCode.setText("+" + mList.get(position).getPrefix());

            return view;
        }
    }
}
