/*
 * Lets the user search for a service city and returns the chosen city to the caller. Each
 * non-empty change to the search text triggers a request to SERVER_ADDRESS_URL, and the parsed
 * list replaces both dataList and the adapter. Tapping a row puts that entry's value and display
 * name into the result intent and closes the screen.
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
import com.alrotix.relax.callback.ApiCallback;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.main.roblist.bean.ServerAddressBean;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选取服务地址界面
 */
public class ServerAddressActivity extends BaseActivity implements View.OnClickListener {

    private ListView cityListview;
    private SearchView searchview;
    private ImageView btnBack;
    /**
     * Replaced with a fresh list on every response; the item-click listener reads from it, so it
     * always matches the adapter currently shown.
     */
    private ArrayList<ServerAddressBean> dataList;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_server_address);
        // Nothing is loaded at start; the list fills only after the user types.
        initView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
    /**
     * 通过输入内容查询到在售城市并且显示
     */
    private void initData(String serverAddress) {

        // The typed text is attached under the key "q"; every keystroke issues a new request, and
        // the list shows whichever response arrives.
        com.lzy.okgo.request.GetRequest getRequest= (com.lzy.okgo.request.GetRequest) com.lzy.okgo.OkGo.a(ApiUrls.SERVER_ADDRESS_URL).a(this);
        ((com.lzy.okgo.request.GetRequest) getRequest.a("q",serverAddress,new boolean[0])).a(new ApiCallback() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                showServerList((ArrayList<ServerAddressBean>) result,call,response);
            }

            @Override
            public Object convertSuccess(Response response) throws Exception {
                return parseResponse(response);
            }

            public ArrayList<ServerAddressBean> parseResponse(Response response) throws Exception {
                String json = response.body().string();
                // Parses the body as a JSON array of ServerAddressBean; the first entry's name is
                // logged only when the list is non-empty.
                ArrayList<ServerAddressBean> serverAddressBeen = (ArrayList<ServerAddressBean>) GsonUtils.fromJsonList(json,ServerAddressBean.class);
                LogUtil.log(json);
                LogUtil.log(serverAddressBeen.size() + "个");
                if (!serverAddressBeen.isEmpty()) {
                    LogUtil.log(serverAddressBeen.get(0).getDisplay_name());
                }
                return serverAddressBeen;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            public void showServerList(ArrayList<ServerAddressBean> serverAddressBeen, Call call, Response response) {
                // Copies the results into a new list and builds a new adapter, rather than
                // updating the old one.
                dataList = new ArrayList<ServerAddressBean>();
                dataList.addAll(serverAddressBeen);
                myAdapter = new MyAdapter(dataList);
                cityListview.setAdapter(myAdapter);
            }

        });
    }


    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        searchview= (SearchView) findViewById(R.id.searchview);
        cityListview= (ListView) findViewById(R.id.city_listview);
        btnBack.setOnClickListener(this);

    // Reads SearchView's private field "mSearchPlate" by reflection to make its background
    // transparent; any exception is caught and printed, and the search box still works with its
    // default look.
    if (searchview!=null){
        try {
            //--获取搜索框的需要作用的对象
            Class<?> argClass = searchview.getClass();
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchview);
            //--设置背景
            mView.setBackgroundColor(Color.TRANSPARENT);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
        cityListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent();
                LogUtil.logWithTag("得到Value",dataList.get(position).getValue());
                //把value和城市名称作为结果返回
                intent.putExtra("value",dataList.get(position).getValue());
                intent.putExtra("server_city",dataList.get(position).getDisplay_name());
                // The value and display name go back to the caller as the result; the caller reads
                // the keys "value" and "server_city".
                setResult(0,intent);
                finish();
            }
        });
        //搜索框监听
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView; searching is driven only
                // by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    initData(newText);
                }else{
                    // Empty text sends no request and only clears the rows currently laid out.
                    cityListview.removeAllViewsInLayout();
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only btnBack registers this listener, so any click here closes the screen.
        finish();
    }


    private class MyAdapter extends BaseAdapter{
        private ArrayList<ServerAddressBean> mList;

        public MyAdapter(ArrayList<ServerAddressBean> mList) {
            this.mList = mList;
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

            // Inflates a new row on every call and ignores convertView.
            View view=View.inflate(ServerAddressActivity.this,R.layout.item_country_zh,null);
            TextView country_zh= (TextView) view.findViewById(R.id.country_zh);
            country_zh.setText(mList.get(position).getDisplay_name());
            return view;
        }
    }
}
