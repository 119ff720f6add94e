/*
 * Country picker: shows the country list passed in the "contryCodeList" extra by Chinese name,
 * narrows it as the user types in the search box, and returns the tapped country to the caller.
 * The unfiltered adapter is kept in myAdapter. Each non-empty query builds a fresh adapter over
 * the matching entries, and an empty query swaps the original back. Because clicks read from
 * whichever adapter is current, positions always map into the list the user sees. The result is
 * delivered with result code 0, and then the screen finishes.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.alrotix.relax.main.roblist.bean.CountryID;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class UserCountryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private SearchView searchview;
    private ListView countryListview;
    private MyAdapter myAdapter;
    private ArrayList<CountryID> codeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_country);
        ActivityStack.getInstance().push(this);
        codeList = (ArrayList<CountryID>) getIntent().getSerializableExtra("contryCodeList");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        searchview = findViewById(R.id.searchview);
        countryListview = findViewById(R.id.country_listview);
        btnBack.setOnClickListener(this);
        if (searchview != null) {
            // Makes the search plate's background transparent through reflection on SearchView's
            // private mSearchPlate field; any failure, such as the field not existing on the
            // running platform, is only printed, so the screen still works.
            try {    //--拿到字节码
                Class<?> argClass = searchview.getClass();
                //--指定某个私有属性,mSearchPlate是搜索框父布局的名字
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射,只有暴力反射才能拿到私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchview);
                //--设置背景
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

         myAdapter = new MyAdapter(codeList);
         countryListview.setAdapter(myAdapter);
         countryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                 Intent intent = new Intent();
                 // Uses the adapter currently set rather than myAdapter, so after filtering,
                 // position 0 is the first match and not the first country of the full list.
                 MyAdapter myAdapter= (MyAdapter) countryListview.getAdapter();
                 intent.putExtra("country",myAdapter.getItem(position).getName_zh());
                 intent.putExtra("countryId",myAdapter.getItem(position).getId());
                 setResult(0,intent);
                 finish();
             }
         });
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView; filtering happens on each
                // text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (!TextUtils.isEmpty(newText)){
                    LogUtil.log("改变");
                    ArrayList<CountryID> codes=new ArrayList<>();
                    codes.clear();
                    for (int i=0; i<codeList.size(); i++){
                        // This is a case-sensitive substring match on the Chinese name only:
                        // typing one character keeps every country whose name contains it
                        // anywhere.
                        if (codeList.get(i).getName_zh().contains(newText)){
                            codes.add(codeList.get(i));
                        }
                    }
                    MyAdapter adapter=new MyAdapter(codes);
                    countryListview.setAdapter(adapter);
                }else {
                    countryListview.setAdapter(myAdapter);
                }

                return false;
            }
        });
    }

    @Override

    public void onClick(View view) {
        // Only the back button is registered with this listener, so any click finishes without
        // setting a result.
        finish();
    }

    private class MyAdapter extends BaseAdapter {

        private ArrayList<CountryID> mList;

        public MyAdapter(ArrayList<CountryID> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CountryID getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated afresh and shows only the Chinese name of the entry.
            View view = View.inflate(UserCountryActivity.this, R.layout.item_country_zh, null);
            ((TextView) view.findViewById(R.id.country_zh)).setText(mList.get(position).getName_zh());
            return view;
        }
    }
}
