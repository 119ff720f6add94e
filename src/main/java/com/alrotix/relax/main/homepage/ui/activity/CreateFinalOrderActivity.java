/*
 * Builds a confirmation screen titled 确认信息 with a contact input field, a list view and a submit
 * button. On creation, initData pairs each question in AppState.questionList with the answer list
 * at the same index in AppState.answerLists. MyAdapter turns one question and its answers into a
 * row, joining answer values with full-width commas. Clicks on the back and submit buttons are
 * routed to onClick.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.widget.CustomListView;
import com.alrotix.relax.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建订单-确认信息
 */
@Deprecated
public class CreateFinalOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView mainTitle;
    private ImageView btnBack;
    private EditText edNumOrEmail;
    private CustomListView orderListview;
    private TextView tvFinalCreate;

    //订单列表视图适配器
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_final_order);

        initView();
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        mainTitle = findViewById(R.id.main_title);
        mainTitle.setText("确认信息");

        edNumOrEmail = findViewById(R.id.ed_num_or_email);

        orderListview = findViewById(R.id.order_listview);

        tvFinalCreate = findViewById(R.id.tv_final_create);

        btnBack.setOnClickListener(this);
        tvFinalCreate.setOnClickListener(this);

        initData();
    }

    private void initData() {
        // Mutates the shared QuestionJsonResponse objects in place, writing answerLists.get(i)
        // into question i. answerLists must hold at least as many entries as the question list, or
        // get(i) throws IndexOutOfBoundsException; extra answers are ignored.
        List<QuestionJsonResponse> list = AppState.questionList.getList();
        //把answer遍历出来给list赋值
        for (int i = 0; i < list.size(); i++) {
            QuestionJsonResponse questionJsonResponse = list.get(i);
            questionJsonResponse.setAnswer(AppState.answerLists.get(i));
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Caches a row's two TextViews in the view's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView question;
        TextView answer;
    }

    private class MyAdapter extends BaseAdapter {

        private ArrayList<QuestionJsonResponse> mList;

        public MyAdapter(ArrayList<QuestionJsonResponse> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;   //提供给item中一个条目的类的对象实例
            // A row is inflated and tagged only when no recycled view is offered; otherwise the
            // holder stored in the tag is reused and its text is overwritten below.
            if (view == null) {
                view = View.inflate(CreateFinalOrderActivity.this, R.layout.item_require_detail, null);
                holder = new ViewHolder();
                holder.question = view.findViewById(R.id.tv_question);
                holder.answer = view.findViewById(R.id.tv_answer);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            QuestionJsonResponse bean = mList.get(i);
            holder.question.setText(bean.getText());
            List<QuestionJsonResponse.AnswerBean> answerBeanList = bean.getAnswer();
            StringBuilder builder = new StringBuilder();
            // Each answer adds its first non-empty value in this order: text, display name, input,
            // then a start time and duration pair. An answer with none of these adds nothing.
            // Every addition ends with "，", so texts "A" and "B" build "A，B，".
            for (QuestionJsonResponse.AnswerBean answerBean : answerBeanList) {
                String detail = answerBean.getText();
                if (!TextUtils.isEmpty(detail)) {
                    builder.append(detail);
                    builder.append("，");
                } else {
                    if (!TextUtils.isEmpty(answerBean.getDisplay_name())) {
                        builder.append(answerBean.getDisplay_name());
                        builder.append("，");
                    } else {
                        if (!TextUtils.isEmpty(answerBean.getInput())) {
                            builder.append(answerBean.getInput());
                            builder.append("，");
                        } else {
                            // This branch runs when either the date stamp or the raw duration is
                            // set, so both labels are written even if one of them is empty. The
                            // date stamp is passed through DateUtil.formatDate, and a line break
                            // follows the start time.
                            if (!TextUtils.isEmpty(answerBean.getDateStamp()) || !TextUtils.isEmpty(answerBean.getDurationRaw())) {
                                builder.append("开始时间：" + DateUtil.formatDate(answerBean.getDateStamp()));
                                builder.append("，\n");
                                builder.append("持续时间：" + answerBean.getDurationRaw());
                                builder.append("，");
                            }
                        }
                    }
                }
            }
            //去掉末尾的分隔符
            if (builder.length() > 0) {
                // Drops one character, the full-width comma that closes every addition, turning
                // "A，B，" into "A，B". An empty builder is left as is, giving an empty answer line.
                builder.deleteCharAt(builder.length() - 1);
            }
            holder.answer.setText(builder.toString());
            return view;
        }
    }
}
