/*
 * Runs a free-text question screen in the order-creation flow: it shows the question at quest_num,
 * a text box with a remaining-character counter, and a next button whose visibility follows the
 * question's is_optional flag. Pressing next stores a one-element list holding a type "5"
 * AnswerBean in AppState.answerLists, with "无" standing in for blank input. It then opens the
 * screen for the next question by type_for_ios, or the final screen after the last question.
 * isAddToList marks that the tail entry is this screen's answer: onDestroy removes it, and
 * onRestart copies it into isChange so that a new answer replaces the old one.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.homepage.bean.QuestionListBean;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.util.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderEditActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView question_tv, countnum;
    private LinearLayout linear;
    private EditText editOut;
    private TextView next;
    private int quest_num;
    private List<QuestionJsonResponse> question;
    private QuestionJsonResponse questionListBean;
    private List<QuestionJsonResponse.AnswerBean> answer;
    /**
     * When true, next replaces the tail entry of AppState.answerLists instead of appending a new
     * one.
     */
    private boolean isChange;
    /**
     * Set once a following screen has been started, since this screen's answer is then the last
     * entry in AppState.answerLists.
     */
    private boolean isAddToList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_edit);
        isChange = false;
        isAddToList = false;
        ActivityCollector.getInstance().addActivity(this);
        if (AppState.allQuest == null) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        // Comes from the "quest_num" intent extra, with 0 when it is absent; 0 also triggers the
        // rebuild of AppState.questionList below.
        quest_num = getIntent().getIntExtra("quest_num", 0);
        if (quest_num == 0) {
            QuestionListBean bean = new QuestionListBean();
            ArrayList<QuestionJsonResponse> list = new ArrayList<>();
            // onCreate finishes the screen before this runs when AppState.allQuest is null.
            List<QuestionJsonResponse> jsonData = AppState.allQuest.getQuestion().getQuestion();
            for (int i = 0; i < jsonData.size(); i++) {
                QuestionJsonResponse response = new QuestionJsonResponse();
                response.setId(jsonData.get(i).getId());
                response.setIs_optional(jsonData.get(i).getIs_optional());
                response.setText(jsonData.get(i).getText());
                response.setType(jsonData.get(i).getType());
                response.setType_for_ios(jsonData.get(i).getType_for_ios());
                list.add(response);
            }
            bean.setList(list);
            AppState.questionList = bean;
        }

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        question_tv = (TextView) findViewById(R.id.question);
        linear = (LinearLayout) findViewById(R.id.linear);
        next = (TextView) findViewById(R.id.next);
        // Next starts hidden and is shown at once only when is_optional is "1"; for other values
        // it appears through the text watcher.
        next.setVisibility(View.INVISIBLE);
        next.setOnClickListener(this);
        question = AppState.allQuest.getQuestion().getQuestion();
        if (question.get(quest_num).getIs_optional().equals("1")) {
            next.setVisibility(View.VISIBLE);
        }
        questionListBean = question.get(quest_num);
        answer = questionListBean.getAnswer();
        question_tv.setText(questionListBean.getText());
    }

    private void initData() {
        //去除Node节点树中的所有的View
        linear.removeAllViews();

        //添加子View ，并盛放入	屏幕master中去
        switch (question.get(quest_num).getType()) {
            case "5":
                final View editLayout = View.inflate(this, R.layout.item_edittext_out_create, null);
                editOut = (EditText) editLayout.findViewById(R.id.edit_out);
                countnum = (TextView) editLayout.findViewById(R.id.countnum);
                linear.addView(editLayout);
                editOut.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The counter shows 100 minus the current length. Example: 37 characters
                        // typed shows 63.
                        int count = 100 - editable.length();
                        countnum.setText(count + "");
                        // For "0", next is visible only while the box holds at least one
                        // character. Spaces count here, so next can appear even though the trimmed
                        // input later becomes empty and is stored as "无".
                        if (question.get(quest_num).getIs_optional().equals("0")) {
                            if (editable.length() > 0) {
                                next.setVisibility(View.VISIBLE);
                            } else {
                                next.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            next.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart happens when a following screen closed and dropped its own entry, so this
        // screen's answer is the tail again.
        isChange = isAddToList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
        // Removes this screen's answer only if it added one, leaving the shared question data
        // untouched even when the list becomes empty.
        if (AppState.answerLists.size() != 0 && isAddToList) {
            AppState.answerLists.remove(AppState.answerLists.size() - 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.next:
                String input = editOut.getText().toString().trim();
                ArrayList<QuestionJsonResponse.AnswerBean> bean_edit = new ArrayList<>();
                QuestionJsonResponse.AnswerBean answerBean = new QuestionJsonResponse.AnswerBean();
                // Empty or whitespace-only input is saved as "无", so every entry carries some
                // input text.
                if (TextUtils.isEmpty(input)) {
                    answerBean.setInput("无");
                    answerBean.setType("5");
                } else {
                    answerBean.setInput(input);
                    answerBean.setType("5");
                }
                bean_edit.add(answerBean);
                // Replacing rather than appending keeps one entry per screen when the user comes
                // back and answers again. Example: [A, B] becomes [A, C].
                if (isChange) {
                    AppState.answerLists.remove(AppState.answerLists.size() - 1);
                    AppState.answerLists.add(bean_edit);
                } else {
                    AppState.answerLists.add(bean_edit);
                }
                goToNextActivity();
                break;
            default:

                break;
        }

    }

    /**
     * Works like the single-select screens' routing. Example: with 5 questions, quest_num 4 equals
     * 5 - 1, so the final screen opens; otherwise question quest_num + 1's type_for_ios ("1" to
     * "5") picks the next screen, and an unknown type starts nothing but still sets isAddToList.
     */
    private void goToNextActivity() {
        int questionNum1 = AppState.allQuest.getQuestion().getQuestion().size();
        if (quest_num == questionNum1 - 1) {
            isAddToList = true;
            startActivity(new Intent(CreateOrderEditActivity.this, CreateOrderFinalActivity.class));
        } else {
            switch (question.get(quest_num + 1).getType_for_ios()) {
                case "1":
                    Intent singleIntent = new Intent(CreateOrderEditActivity.this, CreateOrderSingleActivity.class);
                    singleIntent.putExtra("quest_num", quest_num + 1);
                    startActivity(singleIntent);
                    break;
                case "2":
                    Intent mutiIntent = new Intent(CreateOrderEditActivity.this, CreateOrderMultiActivity.class);
                    mutiIntent.putExtra("quest_num", quest_num + 1);
                    startActivity(mutiIntent);
                    break;
                case "3":
                    Intent cityIntent = new Intent(CreateOrderEditActivity.this, CreateOrderCityActivity.class);
                    cityIntent.putExtra("quest_num", quest_num + 1);
                    startActivity(cityIntent);
                    break;
                case "4":
                    Intent timeIntent = new Intent(CreateOrderEditActivity.this, CreateOrderTimeActivity.class);
                    timeIntent.putExtra("quest_num", quest_num + 1);
                    startActivity(timeIntent);
                    break;
                case "5":
                    Intent editIntent = new Intent(CreateOrderEditActivity.this, CreateOrderEditActivity.class);
                    editIntent.putExtra("quest_num", quest_num + 1);
                    startActivity(editIntent);
                    break;
            }
            isAddToList = true;
        }
    }
}
