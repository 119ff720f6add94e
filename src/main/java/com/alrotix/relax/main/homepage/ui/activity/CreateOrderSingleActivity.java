/*
 * Runs one single-choice step of the same question wizard, choosing the question from
 * AppState.allQuest by the quest_num extra. Each type-1 answer is a tappable row that stores a
 * one-element list and moves on at once. A type-5 answer is a text field whose Next button shows
 * only while it holds text. Submitting appends the list to AppState.answerLists, or replaces the
 * last entry once the user has come back to this step, then opens the screen for the next question
 * by its type_for_ios, or the final screen after the last question. onDestroy pops the entry this
 * step added, so backing out keeps answerLists in line with the steps still open. At quest_num 0
 * it also rebuilds AppState.questionList from each question's id, optional flag, text and types.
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

public class CreateOrderSingleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private LinearLayout linear;
    private TextView answerName1;
    /**
     * Index of this step's question, from the quest_num extra and defaulting to 0.
     */
    private int quest_num;
    private TextView question_tv;
    private TextView next;
    /**
     * Stays null when the question has no type-5 answer, in which case Next does nothing.
     */
    private EditText editText_1_5;
    /**
     * Set once this step has moved forward; onDestroy and onRestart read it.
     */
    private boolean isAddToList;
    /**
     * When true, a submit replaces the last answerLists entry instead of appending a new one.
     */
    private boolean isChange;
    private List<QuestionJsonResponse> question;
    private List<QuestionJsonResponse.AnswerBean> answer;
    private QuestionJsonResponse questionListBean;
    /**
     * Index of the type-5 answer, whose bean receives the typed text.
     */
    private int editNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_single);
        ActivityCollector.getInstance().addActivity(this);
        isChange = false;
        isAddToList = false;
        // Everything below reads AppState.allQuest, so without it the screen closes before any
        // view is set up.
        if (AppState.allQuest == null) {
            finish();
            return;
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        quest_num = getIntent().getIntExtra("quest_num", 0);
        // Only the first step rebuilds questionList; later steps reuse it.
        if (quest_num == 0) {
            QuestionListBean questionListBean = new QuestionListBean();
            ArrayList<QuestionJsonResponse> questionJsonResponses = new ArrayList<>();
            List<QuestionJsonResponse> questions = AppState.allQuest.getQuestion().getQuestion();
            for (int i = 0; i < questions.size(); i++) {
                QuestionJsonResponse questionJsonResponse = new QuestionJsonResponse();
                questionJsonResponse.setId(questions.get(i).getId());
                questionJsonResponse.setIs_optional(questions.get(i).getIs_optional());
                questionJsonResponse.setText(questions.get(i).getText());
                questionJsonResponse.setType(questions.get(i).getType());
                questionJsonResponse.setType_for_ios(questions.get(i).getType_for_ios());
                questionJsonResponses.add(questionJsonResponse);
            }
            questionListBean.setList(questionJsonResponses);
            AppState.questionList=questionListBean;
        }
        btnBack= (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        question_tv  = (TextView) findViewById(R.id.question);
        linear = (LinearLayout) findViewById(R.id.linear);
        next = (TextView) findViewById(R.id.next);
        // Kept hidden until the text field has content; with no type-5 answer it stays hidden and
        // tapping a row is the only way forward.
        next.setVisibility(View.INVISIBLE);
        next.setOnClickListener(this);
        question = AppState.allQuest.getQuestion().getQuestion();
        questionListBean = question.get(quest_num);
        answer = questionListBean.getAnswer();
        question_tv.setText(questionListBean.getText());
    }

    private void initData() {
        linear.removeAllViews();
        // Types "2" to "4" draw nothing on this screen; only "1" and "5" add rows.
        for (int i = 0; i < answer.size(); i++) {
            switch(answer.get(i).getType()) {
                case "1":
                    View inflate = View.inflate(this,R.layout.item_single_select,null);
                    answerName1 = (TextView) inflate.findViewById(R.id.answer_name_1);
                    answerName1.setText(answer.get(i).getText());
                    final int answerIndex = i;
                    // The whole inflated row takes the tap, not just its text.
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap builds a new list, so the stored entry holds exactly the
                            // tapped answer; for example, tapping answer 2 stores [answer 2], and
                            // coming back to tap answer 0 replaces it with [answer 0].
                            QuestionJsonResponse.AnswerBean answerBean = question.get(quest_num).getAnswer().get(answerIndex);
                            ArrayList<QuestionJsonResponse.AnswerBean> arrayList = new ArrayList<>();
                            arrayList.add(answerBean);
                            if (isChange) {
                                AppState.answerLists.remove(AppState.answerLists.size() -1);
                                AppState.answerLists.add(arrayList);
                            }else {
                                AppState.answerLists.add(arrayList);
                            }
                            goToNextActivity();
                        }
                    });
                    linear.addView(inflate);
                    break;
                case "2":
                    break;
                case "3":
                    break;
                case "4":
                    break;
                case "5":
                    inflate = View.inflate(this,R.layout.item_edittext_create,null);
                    editText_1_5 = (EditText) inflate.findViewById(R.id.edittext_5);
                    editText_1_5.setHint(answer.get(i).getHint());
                    linear.addView(inflate);
                    editNum = i;
                    editText_1_5.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The length counts spaces too, so whitespace alone shows Next, while
                            // onClick trims the text and then does nothing.
                            if (s.length()>0) {
                                next.setVisibility(View.VISIBLE);
                            }else {
                                next.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reached when a later step closes and this screen comes back to the front. Once this step
        // has stored an answer, every submit from then on overwrites the last answerLists entry.
        if (isAddToList) {
            isChange = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
        // Later steps are destroyed first and pop their own entries, so the entry removed here is
        // the one this step added.
        if (AppState.answerLists.size() != 0 && isAddToList) {
            AppState.answerLists.remove(AppState.answerLists.size() -1);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.next:
                if (editText_1_5 != null) {
                    String trim = editText_1_5.getText().toString().trim();
                    // Blank text after trimming is ignored without any message.
                    if (!TextUtils.isEmpty(trim)) {
                        ArrayList<QuestionJsonResponse.AnswerBean> arrayList = new ArrayList<>();
                        QuestionJsonResponse.AnswerBean answerBean = question.get(quest_num).getAnswer().get(editNum);
                        // The text is stored on the shared type-5 bean in AppState.allQuest, and
                        // that bean object is placed in the new list.
                        answerBean.setInput(trim);
                        arrayList.add(answerBean);
                        if (isChange) {
                            AppState.answerLists.remove(AppState.answerLists.size() -1);
                            AppState.answerLists.add(arrayList);
                        }else {
                            AppState.answerLists.add(arrayList);
                        }
                        goToNextActivity();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void goToNextActivity() {
        int size = AppState.allQuest.getQuestion().getQuestion().size();
        // For example, with 5 questions, quest_num 4 leads to the final screen.
        if (quest_num == size - 1) {
            isAddToList = true;
            startActivity(new Intent(CreateOrderSingleActivity.this,CreateOrderFinalActivity.class));
        }else {
            // Picks the screen for the next question's type_for_ios ("1" single, "2" multi, "3"
            // city, "4" time, "5" edit) and passes quest_num + 1.
            switch(question.get(quest_num +1).getType_for_ios()) {
                case "1":
                    Intent intent = new Intent(CreateOrderSingleActivity.this,CreateOrderSingleActivity.class);
                    intent.putExtra("quest_num",quest_num +1);
                    startActivity(intent);
                    break;
                case "2":
                    Intent intent1 = new Intent(CreateOrderSingleActivity.this,CreateOrderMultiActivity.class);
                    intent1.putExtra("quest_num",quest_num +1);
                    startActivity(intent1);
                    break;
                case "3":
                    Intent intent2 = new Intent(CreateOrderSingleActivity.this,CreateOrderCityActivity.class);
                    intent2.putExtra("quest_num",quest_num +1);
                    startActivity(intent2);
                    break;
                case "4":
                    Intent intent3 = new Intent(CreateOrderSingleActivity.this,CreateOrderTimeActivity.class);
                    intent3.putExtra("quest_num",quest_num +1);
                    startActivity(intent3);
                    break;
                case "5":
                    Intent intent4 = new Intent(CreateOrderSingleActivity.this,CreateOrderEditActivity.class);
                    intent4.putExtra("quest_num",quest_num +1);
                    startActivity(intent4);
                    break;
            }
            isAddToList = true;
        }
    }
}
