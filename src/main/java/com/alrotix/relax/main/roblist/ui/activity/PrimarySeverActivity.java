/*
 * Shows the primary services passed in by the caller as a checklist and submits the chosen job ids
 * to the server. initData reads the list from the intent and hands the same list instance to
 * MyAdapter and to the item-click listener, so a tap changes the bean, and the redraw and the
 * later submit both see that change. upData reads that same list on save, posts the selected ids,
 * and closes the screen when the reply status is 10000. The "first" extra switches the screen into
 * first-application mode, which changes the button text and the screen that follows a successful
 * submit.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.event.FinishEvent;
import com.alrotix.relax.main.roblist.bean.UserIdentifyJobsBean;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.request.PostRequest;

import java.math.BigInteger;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 初级服务的列表界面
 */
public class PrimarySeverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "first" extra; only the exact value "first" turns on first-application mode,
     * and it is checked again after a successful submit to choose between moving on to
     * ThirdUpLoadUserInfoActivity and simply closing.
     */
    private String first;
    /**
     * One list shared by the adapter, the click listener and upData; is_verified == 4 on an entry
     * marks it as selected.
     */
    private ArrayList<UserIdentifyJobsBean> primaryJobList;//初级服务集合
    private MyAdapter myAdapter;
    private ListView mServerListview;
    private Button mBtnSave;
    private ImageView mBtnBack;
    private LinearLayout linState;
    private TextView mainTitle;
    private ImageView imgAbout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and removed in onDestroy, so the activity stays in ActivityStack only while
        // it is alive.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_primary_sever);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }


    private void initData() {
        showProgressBar();//显示ProgressBar
        //获取初级服务列表
        Intent intent = getIntent();
        first = intent.getStringExtra("first");
        // The isEmpty check guards the equals call when the extra is absent (null).
        if (!TextUtils.isEmpty(first)) {//第一次申请服务时显示认证状态说明，按钮改为提交审核
            if (first.equals("first")) {
                linState.setVisibility(View.VISIBLE);
                mBtnSave.setText("提交审核");
            }
        }

        // The adapter keeps this same reference, so changes made to the beans through
        // primaryJobList show up in the rows.
        primaryJobList = (ArrayList<UserIdentifyJobsBean>) intent.getSerializableExtra("primary");

        myAdapter = new MyAdapter(primaryJobList);
        mServerListview.setAdapter(myAdapter);
        hideProgressBar();

        //设置列表的Item点击监听
        mServerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把job_is添加到存储器里面标记已经点击
                PreferenceUtil.putPreference(primaryJobList.get(position).getJob_id(), primaryJobList.get(position).getJob_id());
                // Toggles selection: any state other than 4 becomes 4, and 4 becomes 1. For
                // example, 0 → 4 → 1, so a second tap does not restore the original 0.
                if (primaryJobList.get(position).getIs_verified() != 4) {
                    primaryJobList.get(position).setIs_verified(4);
                } else {
                    primaryJobList.get(position).setIs_verified(1);
                }

                // Redraws the rows so the checkbox and the New tag reflect the toggle and the
                // stored preference.
                myAdapter.notifyDataSetChanged();
            }
        });

    }


    private void initView() {
        mBtnBack = (ImageView) findViewById(R.id.btn_back);//返回
        mBtnBack.setVisibility(View.VISIBLE);
        linState = (LinearLayout) findViewById(R.id.lin_state);//认证状态说明
        //中间大标题
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("选择初级服务");
        imgAbout = (ImageView) findViewById(R.id.img_about);
        imgAbout.setVisibility(View.GONE);
        mServerListview = (ListView) findViewById(R.id.server_listview);//服务栏List
        mBtnSave = (Button) findViewById(R.id.btn_save);//保存按钮
        //按钮点击
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                //提交选中的初级服务
                upData(primaryJobList);
                break;
        }
    }

    /**
     * Joins the ids of the entries with is_verified == 4 into a comma-separated string, in list
     * order, and sends it only when at least one entry is selected.
     */
    private void upData(ArrayList<UserIdentifyJobsBean> primaryJobList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < primaryJobList.size(); i++) {
            if (primaryJobList.get(i).getIs_verified() == 4) {
                stringBuilder.append(primaryJobList.get(i).getJob_id());
                stringBuilder.append(",");
            }
        }
        // When nothing is selected the builder is empty, so the user gets a toast and no request
        // is made.
        if (stringBuilder.length() <= 0) {
            ToastUtil.showToast("至少选择一个初级服务");
        } else {
            // Drops the trailing comma: with ids 3 and 7 selected, "3,7," becomes "3,7".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            PostRequest request = (PostRequest) com.lzy.okgo.OkGo.b(ApiUrls.USER_JOBS_URL).a(this);
            ((PostRequest) ((PostRequest) request.a("jobs", stringBuilder.toString(), new boolean[0])).a("action_type", "verify_jobs", new boolean[0])).a(new com.lzy.okgo.a.a() {
                @Override
                public void onSuccess(Object result, Call call, Response response) {
                        // The cast holds because convertSuccess returns the bean built by
                        // parseResponse.
                        handleUploadResult((CommonResponseBean) result,call,response);
                }

                @Override
                public Object convertSuccess(Response response) throws Exception {
                    return parseResponse(response);
                }

                // Reads the body as a string, parses it with Gson into CommonResponseBean, and
                // logs the raw JSON under a tag.
                public CommonResponseBean parseResponse(Response response) throws Exception {
                    String json = response.body().string();
                    final CommonResponseBean commonResponseBean = GsonUtils.fromJson(json, CommonResponseBean.class);
                    LogUtil.logWithTag("初级服务提交",json);
                    return commonResponseBean;
                }

                public void handleUploadResult(final CommonResponseBean commonResponseBean, Call call, Response response) {
                    int responseStatusCode = commonResponseBean.getStatus();
                    // The status goes to handleLoginError before the success check, whatever its
                    // value.
                    ActivityStack.getInstance().handleLoginError(responseStatusCode);
                    //状态码是10000返回成功，根据从哪个页面进来判断
                    if (responseStatusCode == 10000) {
                        //如果是第一次提交信息
                        if (!TextUtils.isEmpty(first)){
                            if (first.equals("first")) {
                                //第一次注册的初级认证成功----->跳转第三次认证
                                EventBus.getDefault().post(new FinishEvent());
                                Intent intent = new Intent(RelaxApp.getContext(), com.alrotix.relax.main.roblist.ui.activity.ThirdUpLoadUserInfoActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            ToastUtil.showToast("提交成功");
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Leaves error handling to the superclass callback; the screen stays open.
                    super.onError(call, response, e);
                }
            });
        }
    }


    /**
     * Caches a row's three child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class PrimaryServerViewHolder {
        ImageView newTag;
        TextView jobName;
        CheckBox checkBox;
    }

    private class MyAdapter extends BaseAdapter {
        private ArrayList<UserIdentifyJobsBean> mList;

        public MyAdapter(ArrayList<UserIdentifyJobsBean> mList) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given one, and otherwise inflates item_primary_server and
            // attaches a new holder.
            PrimaryServerViewHolder primaryServerViewHolder;
            if (convertView == null) {
                convertView = View.inflate(PrimarySeverActivity.this, R.layout.item_primary_server, null);
                primaryServerViewHolder = new PrimaryServerViewHolder();
                primaryServerViewHolder.newTag = (ImageView) convertView.findViewById(R.id.tv_new);
                primaryServerViewHolder.jobName = (TextView) convertView.findViewById(R.id.text);
                primaryServerViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(primaryServerViewHolder);
            } else {
                primaryServerViewHolder = (PrimaryServerViewHolder) convertView.getTag();
            }
            //设置名字
            primaryServerViewHolder.jobName.setText(mList.get(position).getJob_name());
            //设置checkbox
            if (mList.get(position).getIs_verified() == 4) {
                // ischecked is kept equal to (is_verified == 4), but only for rows that actually
                // get drawn.
                mList.get(position).setIschecked(true);
                primaryServerViewHolder.checkBox.setChecked(true);
            } else {
                primaryServerViewHolder.checkBox.setChecked(false);
                mList.get(position).setIschecked(false);
            }
            //创建时间在30天内显示New标签
            String created_at=mList.get(position).getCreated_at();
            // created_at is treated as seconds; appending "000" turns it into milliseconds, e.g.
            // "1700000000" becomes 1700000000000.
            BigInteger oldtime=new BigInteger(created_at+"000");//时间毫秒
            // 2592000000 ms is 30 × 24 × 3600 × 1000, so timebefore is the current time minus 30
            // days.
            BigInteger timebefore =BigInteger.valueOf(System.currentTimeMillis()).subtract(BigInteger.valueOf(2592000000l));
            // compareTo returns -1 when the cutoff is earlier than the creation time, meaning the
            // job was created within the last 30 days.
            int diff =timebefore.compareTo(oldtime);
            switch (diff){
                //当前时间<30-new显示
                case -1:
                    //一旦被点击之后不再显示new标签
                    if (PreferenceUtil.hasPreference(mList.get(position).getJob_id())){
                        primaryServerViewHolder.newTag.setVisibility(View.GONE);
                    }else{
                        primaryServerViewHolder.newTag.setVisibility(View.VISIBLE);
                    }break;
                // 当前时间=30-new不显示
                case 0:primaryServerViewHolder.newTag.setVisibility(View.GONE);break;
                //   当前时间>30-new不显示
                case 1:primaryServerViewHolder.newTag.setVisibility(View.GONE);break;
            }
            return convertView;
        }
    }
}
