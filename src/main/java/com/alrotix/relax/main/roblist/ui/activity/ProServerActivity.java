/*
 * Lists professional services passed in through the intent, shows each one's review state, and
 * sends taps on to the matching screen. A tap on a service that is not yet identified opens
 * JobIdentifyActivity for a result and passes the row position along. onActivityResult uses the
 * position that comes back to mark that row as in review and redraw. The adapter shares proList
 * with the click handling, so state changes made there appear on the next redraw.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.roblist.bean.UserIdentifyJobsBean;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;

import java.math.BigInteger;
import java.util.ArrayList;

public class ProServerActivity extends BaseActivity {

    private ListView mProServerListview;
    private ImageView mBtnBack;
    private ArrayList<UserIdentifyJobsBean> proList;
    private MyAdapter myAdapter;
    /**
     * Set only in onActivityResult from the "status" extra; -1 means the extra was missing.
     */
    private int job_status;
    /**
     * Row index returned by JobIdentifyActivity; a different variable from the position parameters
     * in the listener and the adapter.
     */
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_server);
        ActivityStack.getInstance().push(this);
        initView();

        initData();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
    private void initView() {
        mBtnBack= (ImageView) findViewById(R.id.btn_back);
        mProServerListview= (ListView) findViewById(R.id.pro_server_listview);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        showProgressBar();
        Intent intent=getIntent();
        // The adapter holds this same list, so updates made in onActivityResult appear after
        // notifyDataSetChanged.
        proList = (ArrayList<UserIdentifyJobsBean>) intent.getSerializableExtra("pro");
        myAdapter = new MyAdapter(proList);
        mProServerListview.setAdapter(myAdapter);
        hideProgressBar();
        mProServerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tap under the job id, and the invalidate call on the next line
                // redraws the rows so this row's New tag is hidden.
                PreferenceUtil.putPreference(proList.get(position).getJob_id(),proList.get(position).getJob_id());
                myAdapter.notifyDataSetInvalidated();
                // States 0 and 1 both open identification; 2 opens the in-review screen; 3 opens
                // the failure screen, tagged with where it came from; 4, and any other value, does
                // nothing.
                switch (proList.get(position).getIs_verified()){
                    case 0:
                        startJobIdentify(position);
                        break;
                    case 1:
                        startJobIdentify(position);
                        break;
                    //审核中
                    case 2:
                        Intent intent=new Intent(ProServerActivity.this,IdentifyingActivity.class);
                        startActivity(intent);
                        break;
                    //审核失败
                    case 3:
                        Intent intent2=new Intent(ProServerActivity.this,IdentityFailedActivity.class);
                        intent2.putExtra("from","ProServerActivity");
                        startActivity(intent2);
                        break;
                    //审核通过
                    case 4:
                        break;
                }

            }
        });
    }

    /**
     * Passes the job's hint, name, id and row position, and starts JobIdentifyActivity with
     * request code 0; the position must come back in the result so the right row can be updated.
     */
    private void startJobIdentify(int position) {
        Intent intent=new Intent(ProServerActivity.this,JobIdentifyActivity.class);
        //ID传到下一页
        String hint=proList.get(position).getJob_hint();
        LogUtil.logWithTag("hint",hint);
        intent.putExtra("hint",hint);
        intent.putExtra("name",proList.get(position).getJob_name());
        intent.putExtra("id",proList.get(position).getJob_id());
        intent.putExtra("position",position);
        startActivityForResult(intent,0);
    }

    /**
     * requestCode and resultCode are not checked; any result that carries data with both extras
     * updates a row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            job_status=data.getIntExtra("status",-1);
            position=data.getIntExtra("position",-1);
            LogUtil.logWithTag("回来position",position+"");
            // Both extras must be present: status 1 with position 2 marks row 2 as in review,
            // while a missing status (-1) leaves the list unchanged.
            if (job_status!=-1&&position!=-1){
                //把认证状态变为审核中
                proList.get(position).setIs_verified(2);//审核,
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches a row's four child views in the row's tag for reuse.
     */
    static class ProServerViewHolder{
        ImageView newTag;
        TextView jobName;
        ImageView arrow;
        TextView statusText;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ProServerViewHolder proServerViewHolder;
            if (convertView==null){
                convertView=View.inflate(ProServerActivity.this,R.layout.item_pro_server,null);
                proServerViewHolder=new ProServerViewHolder();
                proServerViewHolder.newTag= (ImageView) convertView.findViewById(R.id.tv_new);
                proServerViewHolder.jobName= (TextView) convertView.findViewById(R.id.jobname);
                proServerViewHolder.statusText= (TextView) convertView.findViewById(R.id.job_status);
                proServerViewHolder.arrow= (ImageView) convertView.findViewById(R.id.row);
                convertView.setTag(proServerViewHolder);
            }else{
                proServerViewHolder= (ProServerViewHolder) convertView.getTag();
            }

            proServerViewHolder.jobName.setText(mList.get(position).getJob_name());
            //判断图标
            switch (mList.get(position).getIs_verified()){
                case 0:
                    proServerViewHolder.arrow.setVisibility(View.VISIBLE);
                    proServerViewHolder.statusText.setText("");
                    break;
                case 1:
                    proServerViewHolder.arrow.setVisibility(View.VISIBLE);
                    proServerViewHolder.statusText.setText("");
                    break;
                //审核中
                case 2:
                    proServerViewHolder.arrow.setVisibility(View.VISIBLE);
                    proServerViewHolder.statusText.setText("审核中");
                    break;
                //审核失败
                case 3:
                    proServerViewHolder.arrow.setVisibility(View.VISIBLE);
                    proServerViewHolder.statusText.setText("审核被拒绝");
                    break;
                //审核通过
                case 4:
                    proServerViewHolder.arrow.setVisibility(View.INVISIBLE);
                    // The text color is set only in this branch.
                    proServerViewHolder.statusText.setTextColor(Color.parseColor("#f2ac35"));
                    proServerViewHolder.statusText.setText("通过审核");
                    break;
                //黑名单
                case 5:
                    proServerViewHolder.arrow.setVisibility(View.VISIBLE);
                    proServerViewHolder.statusText.setText("黑名单");
                    break;
            }
            //创建时间在30天内显示New标签
            String created_at=mList.get(position).getCreated_at();
            // created_at is treated as seconds and becomes milliseconds once "000" is appended; it
            // is then compared with now minus 2592000000 ms (30 days), as in PrimarySeverActivity.
            BigInteger oldtime=new BigInteger(created_at+"000");//时间毫秒
            BigInteger timebefore =BigInteger.valueOf(System.currentTimeMillis()).subtract(BigInteger.valueOf(2592000000l));
            int diff =timebefore.compareTo(oldtime);
            switch (diff){
                //当前时间<30-new显示
                case -1:
                    //一旦被点击之后不再显示new标签
                    if (PreferenceUtil.hasPreference(mList.get(position).getJob_id())){
                        proServerViewHolder.newTag.setVisibility(View.GONE);
                    }else{
                        proServerViewHolder.newTag.setVisibility(View.VISIBLE);
                    }break;
                // 当前时间=30-new不显示
                case 0:proServerViewHolder.newTag.setVisibility(View.GONE);break;
                //   当前时间>30-new不显示
                case 1:proServerViewHolder.newTag.setVisibility(View.GONE);break;
            }
            return convertView;
        }
    }
}
