/*
 * Shows a searchable list of services, starting with entries loaded from service.json, and
 * replaces that list with server results each time the trimmed search text changes to something
 * non-empty. Every rebuild makes a new MyAdapter and re-binds the item click listener to the same
 * list, so a tapped position maps to the bean shown there. Tapping an item fetches all quests for
 * that service's value. It stores the result, its question id and contact account in AppState,
 * then opens a create-order screen chosen by the first question's type.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.content.Intent;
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
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.homepage.bean.AllQuestBean;
import com.alrotix.relax.main.homepage.bean.ServiceBean;
import com.alrotix.relax.main.homepage.bean.ServiceBeanList;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.AssetDataLoader;
import com.alrotix.relax.util.RelaxApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务名称界面
 */
public class SearchServiceActivity extends BaseActivity {

    private EditText editSearch;
    private TextView cancelButton;
    private ListView searchListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        editSearch = (EditText) findViewById(R.id.edit_search);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        searchListview = (ListView) findViewById(R.id.search_listview);
        // The starting list is read through AssetDataLoader from service.json before anything is
        // typed.
        final ArrayList<ServiceBean> list = AssetDataLoader.getInstance().loadServices("service.json");
        MyAdapter adapter = new MyAdapter(list);
        searchListview.setAdapter(adapter);
        // setOnClick must get the same list the adapter shows, because the click handler indexes
        // that list by the clicked position.
        setOnClick(list);
        // Cancel closes the screen without choosing a service.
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
                //编辑框内容发生改变
                String content = editSearch.getText().toString().trim();
                // Empty or whitespace-only text sends no request, so the previous list stays on
                // screen; clearing the box does not bring back the service.json list.
                if (!TextUtils.isEmpty(content)) {
                    // Each non-empty edit sends its own query, and every successful response
                    // rebuilds the list and its click listener.
                    RelaxApi.getInstance().getServiceBeans(content, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object object) {
                            ServiceBeanList beanList = (ServiceBeanList) object;
                            List<ServiceBean> list = beanList.getList();
                            if (list != null) {
                                // A fixed entry with value "117" and name "自定义" is appended after
                                // the results, so two matches give three rows.
                                list.add(new ServiceBean("117", "自定义"));
                                MyAdapter adapter = new MyAdapter(list);
                                searchListview.setAdapter(adapter);
                                setOnClick(list);
                            } else {
                                // When the response carries no list, that fixed entry is the only
                                // row shown.
                                ArrayList<ServiceBean> arrayList = new ArrayList<ServiceBean>();
                                arrayList.add(new ServiceBean("117", "自定义"));
                                MyAdapter adapter = new MyAdapter(arrayList);
                                searchListview.setAdapter(adapter);
                                setOnClick(arrayList);
                            }
                        }

                        // A failed search leaves the current list and click listener as they were.
                        @Override
                        public void onFailed(Exception e) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 设置点击监听
     *
     * @param list
     */
    public void setOnClick(final List<ServiceBean> list) {
        // Setting a listener replaces the earlier one, so clicks index into the list most recently
        // passed here.
        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean's value is sent as the service id; its name is only used for display.
                String serviceId = list.get(position).getValue();
                RelaxApi.getInstance().getAllQuests(serviceId, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object object) {
                        AllQuestBean allQuestBean = (AllQuestBean) object;
                        openSelectedQuest(allQuestBean);
                    }

                    private void openSelectedQuest(AllQuestBean allQuestBean) {
                        // The shared AppState fields are filled before the screen switch, so they
                        // already hold this quest when the next activity starts.
                        AppState.allQuest = allQuestBean;
                        AppState.currentQuestId = allQuestBean.getQuestion().getId();
                        AppState.currentAnswerId = allQuestBean.getContact_account();
                        goToNextActivity(allQuestBean);
                    }

                    @Override
                    public void onFailed(Exception e) {

                    }
                });
            }
        });
    }

    /**
     * 跳转到下一个界面
     *
     * @param allQuestBean
     */
    private void goToNextActivity(AllQuestBean allQuestBean) {
        // Only the first entry of the question list decides the target screen, read through its
        // type_for_ios field.
        String type = ((QuestionJsonResponse) allQuestBean.getQuestion().getQuestion().get(0)).getType_for_ios();
        // Types "1" to "5" open the single, multi, city, time or edit order screens; any other
        // value starts nothing and the user stays on this list.
        switch (type) {
            case "1":
                startActivity(new Intent(this, CreateOrderSingleActivity.class));
                break;
            case "2":
                startActivity(new Intent(this, CreateOrderMultiActivity.class));
                break;
            case "3":
                startActivity(new Intent(this, CreateOrderCityActivity.class));
                break;
            case "4":
                startActivity(new Intent(this, CreateOrderTimeActivity.class));
                break;
            case "5":
                startActivity(new Intent(this, CreateOrderEditActivity.class));
                break;
        }
    }

    //适配器
    private class MyAdapter extends BaseAdapter {
        /**
         * Holds the list passed to the constructor; getItemId returns the row position, not a
         * service id.
         */
        private List<ServiceBean> mList;

        public MyAdapter(List<ServiceBean> list) {
            mList = list;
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
            // Every call inflates a new item_country_zh row and fills it with the service name
            // only.
            View view = View.inflate(SearchServiceActivity.this, R.layout.item_country_zh, null);
            TextView viewById = (TextView) view.findViewById(R.id.country_zh);
            viewById.setText(mList.get(position).getName());
            return view;
        }
    }
}
