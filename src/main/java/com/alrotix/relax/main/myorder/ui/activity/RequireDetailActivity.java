/*
 * Shows the details of one request: it reads a request serial from the launching intent, fetches
 * the request info through RelaxApi, and fills a list with each question and its joined answers.
 * The fetched stage decides whether the single action button reads close-order or delete-order.
 * When tapped, the button's current text picks which confirmation dialog and which API call runs.
 * If a confirmed call returns status 10000, a RefreshOrderEvent is posted on the EventBus and the
 * screen finishes. The fetched data field is shared state, and the action button does nothing
 * until the fetch has filled it.
 */
package com.alrotix.relax.main.myorder.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.myorder.bean.QuestInfoBean;
import com.alrotix.relax.main.myorder.event.RefreshOrderEvent;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.widget.ElasticListView;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 需求详情界面
 */
public class RequireDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView btnBack;//回退
    private TextView mainTitle;
    /**
     * Its text is both the label and the selector read in onClick, so the strings set in
     * handleQuestInfo and the switch cases there must stay identical.
     */
    private TextView commonButton;//关闭订单 or 删除订单
    ElasticListView listView;//需求列表
    /**
     * Built once from the first parsed question list and kept for later calls.
     */
    private MyAdapter myAdapter;
    /**
     * Null until a fetch returns a data block; its quest serial, not the intent extra, is what the
     * close and delete calls send.
     */
    private QuestInfoBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_detail);
        // Pushed onto ActivityStack here and removed in onDestroy, so the two calls must stay
        // paired.
        ActivityStack.getInstance().push(this);
        initView();
    }

    private void initView() {
        // The extra is read as a Serializable and cast, so callers must put a String under
        // quest_sn or the cast throws.
        String quest_s = (String) getIntent().getSerializableExtra("quest_sn");
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("订单详情");
        mainTitle.setVisibility(View.VISIBLE);
        commonButton = (TextView) findViewById(R.id.common_button);
        listView = (ElasticListView) findViewById(R.id.listview);
        commonButton.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The fetch starts only after the views and listeners are bound, because its callback
        // writes to commonButton and listView.
        initData(quest_s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 初始化数据
     */
    private void initData(String quest_s) {
        // The progress bar shown here is hidden in both the success and the failure path.
        showProgressBar();
        RelaxApi.getInstance().getQuestInfo(quest_s, new OnDownLoadListener(){
            @Override
            public void onSuccess(Object object) {
                // The result is cast to QuestInfoBean, so this listener must be handed that type.
                handleQuestInfo((QuestInfoBean)object);
            }

            @Override
            public void onFailed(Exception e) {
                // A failed fetch only hides the progress bar; no message is shown and data stays
                // null, so the action button is ignored.
                hideProgressBar();
            }

            public void handleQuestInfo(QuestInfoBean questInfoBean){
                hideProgressBar();
                data=questInfoBean.getData();
                if(data!=null) {
                    // Stages 1, 2, 3, 5 and 6 label the button for closing, and stage 4 labels it
                    // for deleting; any other stage leaves the button text as it was.
                    switch (data.getQuest_stage()) {
                        case 1:
                        case  2:
                        case 3:
                        case 5:
                        case 6:
                            commonButton.setText("关闭订单");
                            break;
                        case 4:
                            commonButton.setText("删除订单");
                            break;
                    }
                    // The button is made visible for every stage once a data block exists.
                    commonButton.setVisibility(View.VISIBLE);
                    // quest_json holds the question list as a JSON string; a null parse result
                    // shows a toast asking the user to send the order again.
                    ArrayList<QuestionJsonResponse> questInfoList = (ArrayList<QuestionJsonResponse>) GsonUtils.fromJsonList(data.getQuest_json(), QuestionJsonResponse.class);
                    if(questInfoList!=null){
                        // With an adapter already present, the existing one and its first list are
                        // set again instead of the new list.
                        if(myAdapter==null) {
                            myAdapter=new MyAdapter(questInfoList);
                        }
                        listView.setAdapter(myAdapter);
                    }
                    else{
                        ToastUtil.showToast("订单异常，请重新发单");
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.common_button:
                // The label is trimmed before being matched against the exact strings set after
                // the fetch.
                String text = commonButton.getText().toString().trim();
                // Taps before the fetch has filled data fall through with no effect.
                if (data != null) {
                    switch (text) {
                        case "关闭订单":
                            AlertDialog.Builder builder = new AlertDialog.Builder(RequireDetailActivity.this);
                            builder.setTitle("消息提醒");
                            builder.setMessage("确定要关闭订单吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only from the dialog's confirm button, so every close
                                    // needs an explicit confirmation.
                                    RelaxApi.getInstance().finishQuest(data.getQuest_sn(), new OnDownLoadListener(){
                                        @Override
                                        public void onSuccess(Object object) {
                                            handleCloseOrderResult((CommonResponseBean) object);
                                        }

                                        @Override
                                        public void onFailed(Exception e) {
                                        }

                                        public void handleCloseOrderResult(CommonResponseBean commonResponseBean){
                                            // Only status 10000 posts the refresh event and closes
                                            // the screen; any other status goes to
                                            // ErrorCodeHandler for a message.
                                            if(commonResponseBean.getStatus() == 10000){
                                                // Tells every EventBus subscriber of
                                                // RefreshOrderEvent to reload before this screen is
                                                // finished.
                                                EventBus.getDefault().post(new RefreshOrderEvent());
                                                finish();
                                            }else {
                                                ErrorCodeHandler.showErrorMessage(commonResponseBean.getStatus());
                                            }
                                        }
                                    });

                                }
                            });
                            // The cancel button has no action of its own; the dialog just
                            // dismisses.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                            break;
                        case "删除订单":
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(RequireDetailActivity.this);
                            builder1.setTitle("消息提醒");
                            builder1.setMessage("确定要删除订单吗？");
                            builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Delete uses cancelQuestOrder, but otherwise follows the same
                                    // confirm, status check and refresh path as close.
                                    RelaxApi.getInstance().cancelQuestOrder(data.getQuest_sn(), new OnDownLoadListener(){
                                        @Override
                                        public void onSuccess(Object object) {
                                           handleDeleteOrderResult((CommonResponseBean) object);
                                        }

                                        @Override
                                        public void onFailed(Exception e) {
                                        }

                                        public void handleDeleteOrderResult(CommonResponseBean commonResponseBean){
                                            if(commonResponseBean.getStatus() == 10000){
                                                EventBus.getDefault().post(new RefreshOrderEvent());
                                                finish();
                                            }else {
                                                ErrorCodeHandler.showErrorMessage(commonResponseBean.getStatus());
                                            }
                                        }
                                    });
                                }

                            });
                            builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder1.show();
                            break;
                    }
                }
                break;
        }
    }
    /**
     * 自定义Adapter
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Holds the list passed in by reference, so the rows reflect that same list.
         */
        private ArrayList<QuestionJsonResponse> mList;

        public MyAdapter(ArrayList<QuestionJsonResponse> list) {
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
            // Rows have no stable id of their own, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // New rows are inflated and their two text views cached in a ViewHolder tag; recycled
            // rows reuse the tag and skip the lookups.
            if(convertView==null){
                view = View.inflate(RequireDetailActivity.this,R.layout.item_require_detail,null);
                viewHolder=new ViewHolder();
                viewHolder.questionView = (TextView) view.findViewById(R.id.tv_question);
                viewHolder.answerView = (TextView) view.findViewById(R.id.tv_answer);
                view.setTag(viewHolder);
            }else{
                view=convertView;
                viewHolder= (ViewHolder) view.getTag();
            }
            viewHolder.questionView.setText(mList.get(position).getText());

           // The answer list is iterated directly, so a question whose answer list is null would
           // throw here.
           List<QuestionJsonResponse.AnswerBean>  answer = mList.get(position).getAnswer();
            StringBuilder answerStr = new StringBuilder();
            // Each answer contributes the first non-empty of text, display_name and input, else a
            // start-time and duration pair; for example, answers with text A and input-only B
            // build A，B， which the trim below turns into A，B.
            for (QuestionJsonResponse.AnswerBean answer2 : answer) {
                String text = answer2.getText();
                if(!TextUtils.isEmpty(text)){
                    answerStr.append(text);
                    answerStr.append("，");
                }else{
                    if(!TextUtils.isEmpty(answer2.getDisplay_name())){
                        answerStr.append(answer2.getDisplay_name());
                        answerStr.append("，");
                    }else{
                        if(!TextUtils.isEmpty(answer2.getInput())){
                            answerStr.append(answer2.getInput());
                            answerStr.append("，");
                        }else {
                            // Either field being non-empty writes both lines, so an empty duration
                            // still prints its label.
                            if(!TextUtils.isEmpty(answer2.getDateStamp()) || !TextUtils.isEmpty(answer2.getDurationRaw())){
                                answerStr.append("开始时间：" + DateUtil.formatDateStamp(answer2.getDateStamp()));
                                answerStr.append("，\n");
                                answerStr.append("持续时间：" + answer2.getDurationRaw());
                                answerStr.append("，");
                            }
                        }
                    }
                }
            }
                // 去掉末尾的逗号
                if (answerStr.length() > 0) {
                    // Every appended piece ends in the full-width comma, so removing one character
                    // always strips exactly that trailing comma.
                    answerStr.deleteCharAt(answerStr.length()-1);
                }
                viewHolder.answerView.setText(answerStr.toString());

            return view;
        }

        /**
         * Caches the question and answer views of one row so getView does not search the row on
         * reuse.
         */
        public class ViewHolder{
            TextView questionView;
            TextView answerView;
        }
    }

}
