/*
 * Shows one appeal: the consumer and order summary passed in as a serialized "data" extra, plus
 * the appeal's message list fetched from the server. onCreate calls initView, which binds the
 * views, fills in the summary from the extra and, only when the extra is present, calls initData
 * to request messages by appeal id. onClick lets the user cancel the appeal after a confirm
 * dialog, reopen it in ReportActivity with the order's service number, or go back. appeal_id is
 * set in initData and is the id the cancel request sends.
 */
package com.alrotix.relax.main.tobehelper.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.personal.bean.AppealListBean;
import com.alrotix.relax.main.personal.bean.AppealMessageBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.RelaxApi;

import java.util.List;

public class AppealDetailActivity extends BaseActivity implements View.OnClickListener {
    private RatingBar        ratingbar;
    private TextView         tvDan;
    private TextView         tvTime;
    private CustomListView   appealInfoList;
    private TextView         cancelApply;
    private TextView         changeApply;
    private TextView         orderName;
    private TextView         tvName;
    private TextView         tvRBiCount;
    private SimpleDraweeView imgHeader;
    private ImageView        imgDeposit;
    private MyAdapter        myAdapter;
    /**
     * Set from the bean in initData; stays 0 if no extra was passed, and the cancel request sends
     * whatever value it holds.
     */
    private int              appeal_id;
    private TextView         mainTitle;
    private ImageView        btnBack;
    /**
     * The bean read from the intent; the change-apply button reads its service number.
     */
    private AppealListBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_detail);
        initView();

    }

    private void initView() {

        // Read as a Serializable and cast to AppealListBean.DataBean; AppealListActivity puts that
        // bean under the same "data" key.
        data = (AppealListBean.DataBean) getIntent().getSerializableExtra("data");

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("订单申请进度");
        mainTitle.setVisibility(View.VISIBLE);
        orderName = (TextView) findViewById(R.id.order_name);
        imgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
        imgDeposit = (ImageView) findViewById(R.id.img_deposit);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRBiCount = (TextView) findViewById(R.id.tv_r_bi_count);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        tvDan = (TextView) findViewById(R.id.tv_dan);
        tvTime = (TextView) findViewById(R.id.tv_time);
        appealInfoList = (CustomListView) findViewById(R.id.appeal_info_list);
        cancelApply = (TextView) findViewById(R.id.cancel_apply);
        changeApply = (TextView) findViewById(R.id.change_apply);

        btnBack.setOnClickListener(this);
        cancelApply.setOnClickListener(this);
        changeApply.setOnClickListener(this);

        if (data != null) {
            String job_name = data.getJob().getName();
            String consumer_header = data.getConsumer().getAvatar();

            AppealListBean.DataBean.ConsumerBean.DepositBean deposit = data.getConsumer()
                                                                           .getDeposit();
            String consumer_name = data.getConsumer().getDisplayname();
            int daibi_used = data.getDaibi_used();
            String consumer_level = data.getConsumer().getStar();
            int freedom_order = data.getConsumer().getReviewed_amount();
            int created_at = data.getCreated_at();
            orderName.setText(job_name);
            imgHeader.setImageURI(consumer_header);
            // The deposit icon shows only when a deposit exists and its balance string parses to a
            // non-zero float, e.g. "0" or "0.00" hide it and "50" shows it; a non-numeric balance
            // makes Float.parseFloat throw NumberFormatException.
            if (deposit != null) {
                if (Float.parseFloat(deposit.getBalance()) == 0) {
                    imgDeposit.setVisibility(View.GONE);
                } else {
                    imgDeposit.setVisibility(View.VISIBLE);
                }
            } else {
                imgDeposit.setVisibility(View.GONE);
            }
            tvName.setText(consumer_name);
            tvRBiCount.setText(daibi_used + "R币");
            // The star level arrives as a string and is parsed to a float for the rating bar, e.g.
            // "4.5" gives 4.5 stars.
            ratingbar.setStar(Float.parseFloat(consumer_level));
            tvDan.setText(freedom_order + "单");
            // created_at is an int, so it is turned into a string because DateUtil.formatDate
            // takes a String here.
            String time = DateUtil.formatDate(created_at + "");

            tvTime.setText("创建时间 " + time);

            // Messages are requested only after the summary is filled in, and only when the extra
            // exists.
            initData(data);

        }


    }


    private void initData(AppealListBean.DataBean bean) {
        appeal_id = bean.getAppeal_id();
        // The request is asynchronous; the result arrives in onSuccess and is cast to
        // AppealMessageBean there.
        RelaxApi.getInstance().getAppealMessages(appeal_id, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object bean) {
                onMessagesReceived((AppealMessageBean) bean);
            }

            @Override
            public void onFailed(Exception e) {

            }

            public void onMessagesReceived(AppealMessageBean bean) {
                // A null body or null data returns early, leaving the list with no adapter.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                List<AppealMessageBean.DataBean.MessagesBean> messageList = bean.getData()
                                                                                .getMessages();
                // One time, the response's created_at, is formatted here and shown on every
                // message row.
                String time = DateUtil.formatDate(bean.getData().getCreated_at());
                // The first response builds the adapter around that response's message list; later
                // calls only notify the existing adapter.
                if (myAdapter == null) {
                    myAdapter = new MyAdapter(messageList, time);
                    appealInfoList.setAdapter(myAdapter);
                } else {
                    myAdapter.notifyDataSetChanged();
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_apply:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("消息提示");
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setMessage("确定要取消吗？");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms; deletion uses the appeal_id set in
                        // initData.
                        RelaxApi.getInstance()
                                .deleteAppeal(appeal_id, new OnDownLoadListener() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        onCancelResult((CommonResponseBean) bean);
                                    }

                                    @Override
                                    public void onFailed(Exception e) {}

                                    public void onCancelResult(CommonResponseBean bean) {
                                        // Only status 10000 closes the screen; other statuses and
                                        // failures leave it open with no message.
                                        if (bean.getStatus() == 10000) {
                                            finish();
                                        }
                                    }
                                });
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();
                break;
            case R.id.change_apply:

                // Starts ReportActivity in "appeal" mode with the order's service number, then
                // finishes so back does not return to this appeal.
                Intent intent3 = new Intent(RelaxApp.getContext(), ReportActivity.class);
                intent3.putExtra("from", "appeal");
                intent3.putExtra("quest_snOrService_sn", data.getService_sn());
                startActivity(intent3);


                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Adapter for the appeal messages; each getView call inflates a fresh row, and the three
     * TextView fields are overwritten per call, so they refer to the most recently bound row.
     */
    private class MyAdapter extends BaseAdapter {
        private List<AppealMessageBean.DataBean.MessagesBean> mList;
        private TextView                                      appealMessageTitle;
        private TextView                                      appealMessageBody;
        private TextView                                      appealMessageTime;
        private String                                        mTime;

        public MyAdapter(List<AppealMessageBean.DataBean.MessagesBean> messageList, String time) {
            // The list from onMessagesReceived is stored by reference, not copied.
            mList = messageList;
            mTime = time;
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
            View view = View.inflate(RelaxApp.getContext(), R.layout.item_appeal_message, null);
            appealMessageTitle = (TextView) view.findViewById(R.id.appeal_message_title);
            appealMessageBody = (TextView) view.findViewById(R.id.appeal_message_body);
            appealMessageTime = (TextView) view.findViewById(R.id.appeal_message_time);

            String message_title = mList.get(position).getMessage_title();
            String message_body = mList.get(position).getMessage_body();
            appealMessageTitle.setText(message_title);
            appealMessageBody.setText(message_body);
            // Every row shows the same mTime, not a per-message time.
            appealMessageTime.setText("创建时间：" + mTime);
            return view;
        }
    }
}
