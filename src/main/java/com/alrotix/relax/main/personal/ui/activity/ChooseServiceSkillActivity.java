/*
 * Shows the job categories from the user's profile that do not yet have a skill entry, and returns
 * the one the user taps to the calling screen. The profile comes from the cached "userinfo"
 * preference JSON, or from getUserInfo when that cache is empty. The profile's uid is then used to
 * fetch the user's skills, and getDifferentList removes every job whose job_id already has a
 * skill. Tapping a row sets RESULT_OK with the job_id and name extras and closes the screen.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.personal.bean.UserSkilBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;

import java.util.ArrayList;
import java.util.List;

public class ChooseServiceSkillActivity extends BaseActivity{

    private ImageView btnBack;
    private TextView mainTitle;
    private ListView skillListview;
    private ImageView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_skill);
        ActivityStack.getInstance().push(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("选择服务");
        mainTitle.setVisibility(View.VISIBLE);
        skillListview = (ListView) findViewById(R.id.skill_listview);
        emptyView = (ImageView) findViewById(R.id.empty_view);
        // emptyView is shown while the list has no adapter or the adapter has no rows. This covers
        // the time before the requests finish and the case where every job already has a skill.
        skillListview.setEmptyView(emptyView);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cached profile JSON is used when present. The network is asked only when the cache
        // is empty.
        String userinfo = (String) PreferenceUtil.getPreference("userinfo", "");
        if (!TextUtils.isEmpty(userinfo)) {
            UserInfoBean userInfoBean = GsonUtils.fromJson(userinfo, UserInfoBean.class);
            // Profiles without data are ignored, so the list stays empty.
            if (userInfoBean.getData() != null) {
                setListview(userInfoBean);
            }
        } else {
            RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
                @Override
                public void downDataSuccess(UserInfoBean data) {
                    if (data.getData() != null) {
                        setListview(data);
                    }
                }

                @Override
                public void downDataFailed(Exception e) {

                }
            });
        }
    }

    private void setListview(UserInfoBean data) {
        // The profile's jobs are cast to ArrayList because getDifferentList takes that type and
        // edits it in place.
        final ArrayList<UserInfoBean.DataBean.Jobs> jobs = (ArrayList<UserInfoBean.DataBean.Jobs>) data.getData().getJobs();
        RelaxApi.getInstance().getUserSkill(data.getData().getUid(), new OnDownLoadListener() {
            @Override
            public void onSuccess(Object data) {
                UserSkilBean userSkilBean = (UserSkilBean) data;
                showSkillList(userSkilBean);

            }

            @Override
            public void onFailed(Exception e) {

            }
            public void showSkillList(UserSkilBean userSkilBean){
                List<UserSkilBean.DataBean> dataList = userSkilBean.getData();
                // When the user has no skills yet, every job from the profile is offered.
                if (dataList.size() > 0) {
                    ArrayList<UserInfoBean.DataBean.Jobs> differentList = getDifferentList(jobs, dataList);
                    MyAdapter myAdapter = new MyAdapter(differentList);
                    skillListview.setAdapter(myAdapter);
                } else {
                    MyAdapter myAdapter = new MyAdapter(jobs);
                    skillListview.setAdapter(myAdapter);
                }
                //点击某个item,发送数据
                skillListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item comes from the adapter, so the position maps to the filtered
                        // list that is actually displayed.
                        UserInfoBean.DataBean.Jobs item = (UserInfoBean.DataBean.Jobs) skillListview.getAdapter().getItem(position);
                        int job_id = item.getJob_id();
                        String name = item.getName();
                        Intent intent = new Intent();
                        intent.putExtra("job_id", job_id);
                        intent.putExtra("name", name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    //这个方法会改变list,谨慎
    private ArrayList<UserInfoBean.DataBean.Jobs> getDifferentList(ArrayList<UserInfoBean.DataBean.Jobs> larger, List<UserSkilBean.DataBean> less) {
        // For each skill, every job with the same job_id is collected and then removed from
        // larger, and the same list object is returned. For example, jobs with ids 1, 2 and 3 and
        // a skill with id 2 give back the list containing jobs 1 and 3.
        ArrayList<UserInfoBean.DataBean.Jobs> listEqual = new ArrayList<>();
        for (int i = 0; i < less.size(); i++) {
            for (int j = 0; j < larger.size(); j++) {
                if (larger.get(j).getJob_id() == less.get(i).getJob_id()) {
                    listEqual.add(larger.get(j));
                }
            }
        }
        for (int i = 0; i < listEqual.size(); i++) {
            larger.remove(listEqual.get(i));
        }
        return larger;
    }

    /**
     * Holds whichever list it was built with and inflates a new row with the application context
     * on every getView call.
     */
    private class MyAdapter extends BaseAdapter {

        //使用集合存储参进来的数据list
        private List<UserInfoBean.DataBean.Jobs> mList;
        /**
         * Reassigned on each getView call to the name view of the row being built.
         */
        private TextView serviceSkillName;

        //构造方法传数据
        public MyAdapter(List<UserInfoBean.DataBean.Jobs> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public UserInfoBean.DataBean.Jobs getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(RelaxApp.getContext(), R.layout.item_choose_service_skill, null);
            serviceSkillName = (TextView) view.findViewById(R.id.service_skill_name);
            serviceSkillName.setText(mList.get(position).getName());
            return view;
        }
    }
}
