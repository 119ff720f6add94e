/*
 * Runs one multi-select step of a question wizard stored in AppState.allQuest, choosing the
 * question by the quest_num extra. The user toggles type-1 answers as checkboxes and may type into
 * a type-5 field; the picked answers collect in arrayList. On Next, that list is appended to the
 * shared AppState.answerLists, or replaces its last entry once the user has come back to this
 * step. The next screen is then chosen from the following question's type_for_ios. Each step
 * pushes at most one entry and onDestroy pops it again after the step has advanced, so backing out
 * keeps answerLists in line with the steps still open. At quest_num 0 it also rebuilds
 * AppState.questionList from every question's id, optional flag, text and both type fields.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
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
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderMultiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private LinearLayout linear;
    /**
     * Index of this step's question in the question list, taken from the quest_num extra and
     * defaulting to 0.
     */
    private int quest_num;
    private TextView question_tv;
    private TextView next;
    /**
     * Stays null when the question has no type-5 answer, and that null decides which branch of the
     * Next handler runs; with several type-5 answers it holds the last one drawn.
     */
    private EditText editText_2_5;
    /**
     * Set once this step has moved forward; onDestroy uses it to pop this step's entry and
     * onRestart copies it into isChange.
     */
    private boolean isAddToList;
    private CheckedTextView checktextview;
    /**
     * When true, a submit replaces the last answerLists entry instead of appending a new one.
     */
    private boolean isChange;
    /**
     * Set by the typed-text scan in onClick when the stored typed answer differs from the new text
     * and was removed.
     */
    private boolean isNeedToAdd = false;
    private List<QuestionJsonResponse> question;
    private List<QuestionJsonResponse.AnswerBean> answer;
    private QuestionJsonResponse questionListBean;
    /**
     * The picked answers; this same list object is what goes into answerLists, so toggles made
     * after coming back also change the stored entry.
     */
    private ArrayList<QuestionJsonResponse.AnswerBean> arrayList;
    /**
     * Set by the scan when the beans it walked past carried no typed input, meaning the typed
     * answer still has to be added.
     */
    private boolean isListEmpty = false;
    /**
     * Index of the type-5 answer in answer, so the typed text is written onto that bean.
     */
    private int editNum;
    /**
     * One entry per answer index; non-checkbox answers get placeholder views so that
     * checkedTextViews.get(i) matches answer.get(i).
     */
    private ArrayList<CheckedTextView> checkedTextViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_multi);
        isChange = false;
        isAddToList = false;
        ActivityCollector.getInstance().addActivity(this);
        // Everything below reads the questions from AppState.allQuest, so without them the screen
        // closes before initView runs.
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
        // Only the first step builds questionList; later steps reuse the one it left.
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
        next.setOnClickListener(this);
        question = AppState.allQuest.getQuestion().getQuestion();
        questionListBean = question.get(quest_num);
        answer = questionListBean.getAnswer();
        question_tv.setText(questionListBean.getText());
        arrayList = new ArrayList<>();
        checkedTextViews = new ArrayList<>();
    }

    private void initData() {
        // Clears rows left by an earlier build so answers are not drawn twice.
        linear.removeAllViews();
        // Draws one row per answer by its type: "1" becomes a checkbox, "5" a text field, and "2"
        // to "4" draw nothing but still add a placeholder.
        for (int i = 0; i < question.get(quest_num).getAnswer().size(); i++) {
            switch(question.get(quest_num).getAnswer().get(i).getType()) {
                case "1":
                    View inflate = View.inflate(this,R.layout.item_multi_select,null);
                    checktextview = (CheckedTextView) inflate.findViewById(R.id.checktextview);
                    checktextview.setText(answer.get(i).getText());
                    checkedTextViews.add(checktextview);
                    // Captures the loop index so each listener finds its own view and answer.
                    final int answerIndex = i;
                    checktextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckedTextView checkedTextView = checkedTextViews.get(answerIndex);
                            // The first tap checks the box and appends the answer, the next tap
                            // unchecks it and removes it by equality; for example, tapping answers
                            // 0, 2 and then 0 again leaves arrayList holding only answer 2.
                            if(!checkedTextView.isChecked()) {
                                checkedTextView.setChecked(true);
                                QuestionJsonResponse.AnswerBean answer = CreateOrderMultiActivity.this.answer.get(answerIndex);
                                arrayList.add(answer);
                            } else {
                                checkedTextView.setChecked(false);
                                QuestionJsonResponse.AnswerBean answer = CreateOrderMultiActivity.this.answer.get(answerIndex);
                                arrayList.remove(answer);
                            }
                        }
                    });
                    linear.addView(inflate);
                    break;
                case "2":
                case "3":
                case "4":
                    // placeholder keeps checkedTextViews aligned with answer indices
                    checkedTextViews.add(new CheckedTextView(CreateOrderMultiActivity.this));
                    break;
                case "5":
                    inflate = View.inflate(this,R.layout.item_edittext_create,null);
                    editText_2_5 = (EditText) inflate.findViewById(R.id.edittext_5);
                    editText_2_5.setHint(answer.get(i).getHint());
                    linear.addView(inflate);
                    editNum = i;
                    // placeholder keeps checkedTextViews aligned with answer indices
                    checkedTextViews.add(new CheckedTextView(CreateOrderMultiActivity.this));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart after a later step was opened means the user came back from it. This step
        // already stored this question's answers at the end of answerLists, so the next submit
        // replaces the entry instead of appending.
        isChange = isAddToList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
        // Later steps are destroyed first and pop their own entries, so by now the entry this step
        // added is the last one.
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
                // Without a text field the selection is stored as it is, even when nothing was
                // ticked.
                if (editText_2_5 == null) {
                    if (isChange) {
                        AppState.answerLists.remove(AppState.answerLists.size() -1);
                        AppState.answerLists.add(arrayList);
                    }else {
                        AppState.answerLists.add(arrayList);
                    }
                    goToNextActivity();
                }else {
                    // The handler has four cases: ticks with empty text, ticks with text, text
                    // alone, or neither, which only shows a toast.
                    String answer = editText_2_5.getText().toString().trim();
                    boolean isEmpty = TextUtils.isEmpty(answer);
                    if (arrayList.size() > 0) {
                        if (isEmpty) {
                            // drop a previously typed answer
                            for (QuestionJsonResponse.AnswerBean answerBean : arrayList) {
                                if (!TextUtils.isEmpty(answerBean.getInput())) {
                                    arrayList.remove(answerBean);
                                    break;
                                }
                            }
                            if (isChange) {
                                AppState.answerLists.remove(AppState.answerLists.size() - 1);
                                AppState.answerLists.add(arrayList);
                            }else {
                                AppState.answerLists.add(arrayList);
                            }
                            goToNextActivity();
                        } else {
                            // The typed text is written onto the type-5 bean inside
                            // AppState.allQuest, so the same bean object is what ends up in the
                            // list.
                            QuestionJsonResponse.AnswerBean answerBean = question.get(quest_num).getAnswer().get(editNum);
                            answerBean.setInput(answer);
                            // replace a previously typed answer that differs from the current input
                            for (QuestionJsonResponse.AnswerBean answerBean1 : arrayList) {
                                if(TextUtils.isEmpty(answerBean1.getInput())) {
                                    isListEmpty = true;
                                    continue;
                                }else {
                                    isListEmpty = false;
                                    if (answerBean1.getInput().equals(answer)) {
                                        isNeedToAdd = false;
                                    }else {
                                        isNeedToAdd = true;
                                        arrayList.remove(answerBean1);
                                    }
                                }
                                break;
                            }
                            // Adds the typed answer when none was stored yet or when the old one
                            // was just removed.
                            if (isListEmpty || isNeedToAdd) {
                                arrayList.add(answerBean);
                            }
                            if (isChange) {
                                AppState.answerLists.remove(AppState.answerLists.size() - 1);
                                AppState.answerLists.add(arrayList);
                            }else {
                                AppState.answerLists.add(arrayList);
                            }
                            goToNextActivity();
                        }
                    }else {
                        // With nothing ticked, the stored list holds only the typed answer.
                        if (!isEmpty) {
                            QuestionJsonResponse.AnswerBean answerBean = question.get(quest_num).getAnswer().get(editNum);
                            answerBean.setInput(answer);
                            arrayList.add(answerBean);
                            if (isChange) {
                                AppState.answerLists.remove(AppState.answerLists.size() - 1);
                                AppState.answerLists.add(arrayList);
                            }else {
                                AppState.answerLists.add(arrayList);
                            }
                            goToNextActivity();
                        }else {
                            // Nothing ticked and nothing typed: a toast is shown and the step
                            // stays put without storing anything.
                            ToastUtil.showToast("请选择");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * After the last question it opens the final screen; otherwise it opens the screen that
     * matches the next question's type_for_ios ("1" single, "2" multi, "3" city, "4" time, "5"
     * edit) and passes quest_num + 1.
     */
    private void goToNextActivity() {
        int size = AppState.allQuest.getQuestion().getQuestion().size();
        // For example, with 4 questions the step at quest_num 3 is the last.
        if (quest_num == size - 1) {
            isAddToList = true;
            startActivity(new Intent(CreateOrderMultiActivity.this,CreateOrderFinalActivity.class));
        }else {
            switch(question.get(quest_num +1).getType_for_ios()) {
                case "1":
                    Intent intent = new Intent(CreateOrderMultiActivity.this,CreateOrderSingleActivity.class);
                    intent.putExtra("quest_num",quest_num +1);
                    startActivity(intent);
                    break;
                case "2":
                    Intent intent1 = new Intent(CreateOrderMultiActivity.this,CreateOrderMultiActivity.class);
                    intent1.putExtra("quest_num",quest_num +1);
                    startActivity(intent1);
                    break;
                case "3":
                    Intent intent2 = new Intent(CreateOrderMultiActivity.this,CreateOrderCityActivity.class);
                    intent2.putExtra("quest_num",quest_num +1);
                    startActivity(intent2);
                    break;
                case "4":
                    Intent intent3 = new Intent(CreateOrderMultiActivity.this,CreateOrderTimeActivity.class);
                    intent3.putExtra("quest_num",quest_num +1);
                    startActivity(intent3);
                    break;
                case "5":
                    Intent intent4 = new Intent(CreateOrderMultiActivity.this,CreateOrderEditActivity.class);
                    intent4.putExtra("quest_num",quest_num +1);
                    startActivity(intent4);
                    break;
            }
            isAddToList = true;
        }
    }
}
