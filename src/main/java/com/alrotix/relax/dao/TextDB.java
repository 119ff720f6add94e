/*
 * Activity that seeds the housinfo table with sample rows and then shows stored rows in six
 * TextViews. onCreate inserts the initData list through UserDao on the main thread. getData starts
 * a worker thread that runs queryUserList into historyList and sends message 1 to mHandler, which
 * fills the views on the main thread.
 */
package com.alrotix.relax.dao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alrotix.relax.R;

import java.util.ArrayList;
import java.util.List;

public class TextDB extends Activity {
    private TextView textdb;
    private TextView textdb2;
    private TextView textdb3;
    private TextView textdb4;
    private TextView textdb5;
    private TextView textdb6;

    /**
     * Written by the worker thread and read by mHandler after message 1; null until the first
     * load.
     */
    private List<Data> historyList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textdb);
        textdb = (TextView) findViewById(R.id.textdb);
        textdb2 = (TextView) findViewById(R.id.textdb2);
        textdb3 = (TextView) findViewById(R.id.textdb3);
        textdb4 = (TextView) findViewById(R.id.textdb4);
        textdb5 = (TextView) findViewById(R.id.textdb5);
        textdb6 = (TextView) findViewById(R.id.textdb6);
        initData();

        UserDao dao = UserDao.getInstance(this);
        for (int i = 0; i < dataList.size(); i++) {
            Data data = dataList.get(i);
            dao.isInHistory(data.getCity());

            // Inserts only when no row already has the same country_id. So data6 and data7, both
            // with id "6", produce one row, and a second launch adds nothing.
            dao.addCountrydata(data.getCountry_id(), data.getCountry(), data.getCity_id(), data.getCity());
        }


    }

    /**
     * 模拟数据集合
     */
    List<Data> dataList = null;

    /**
     * 初始化数据
     */
    void initData() {
        dataList = new ArrayList<Data>();
        Data data1 = new Data("1", "韩国", "11", "首尔");
        Data data2 = new Data("2", "中国", "22", "深圳");
        Data data3 = new Data("3", "美国", "33", "纽约");
        Data data4 = new Data("4", "法国", "44", "巴黎");
        Data data5 = new Data("5", "日本", "55", "东京");
        Data data6 = new Data("6", "张三", "66", "小黄狗");

        Data data7 = new Data("6", "张三", "66", "小黄狗");

        dataList.add(data1);
        dataList.add(data2);
        dataList.add(data3);
        dataList.add(data4);
        dataList.add(data5);
        dataList.add(data6);
        dataList.add(data7);


    }


    /**
     * Takes a View so it can be used as a click handler.
     */
    public void getData(View view) {
        getHIstoryData();
    }

    /**
     * 获取历史记录
     */
    private void getHIstoryData() {
        // Keeps the query off the main thread; results go back through mHandler because views may
        // only be updated on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserDao dao = UserDao.getInstance(TextDB.this);
                historyList = dao.queryUserList();
                mHandler.sendEmptyMessage(1);

            }
        }).start();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the creating thread,
     * here the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled.
            switch (msg.what) {

                case 1:
                    Toast.makeText(TextDB.this, "获取数据成功", Toast.LENGTH_SHORT).show();
                    if (historyList != null && historyList.size() > 0) {
                        textdb.setText(historyList.get(0).toString());
                        textdb2.setText(historyList.get(1).toString());
                        textdb3.setText(historyList.get(2).toString());
                        textdb4.setText(historyList.get(3).toString());
                        textdb5.setText(historyList.get(4).toString());
                        textdb6.setText(historyList.get(5).toString());
                    }
                    break;
            }
        }
    };
}
