/*
 * Runs one question screen in the order-creation flow, for a question that asks for a country,
 * with optional text. It reads the question at index quest_num from AppState.allQuest and builds
 * one row per answer: single-select rows, a text field, and a country row that opens a city
 * chooser. Each answered screen stores one list of AnswerBean objects in the shared
 * AppState.answerLists, in screen order, and then opens the screen for the next question by its
 * type_for_ios, or the final screen after the last question. The country choice comes back through
 * the EventBus subscriber onMessageEvent, which fills the fields that the next button reads.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.homepage.bean.QuestionListBean;
import com.alrotix.relax.main.roblist.entity.RobItemInfo;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.util.ActivityCollector;
import com.alrotix.relax.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CreateOrderCityActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView question_tv;
    private LinearLayout linear;
    private TextView answerName1, answerName_3_3, country;
    private EditText editText_3_5;
    private TextView next;
    /**
     * Index of this screen's question in the question list, taken from the "quest_num" intent
     * extra; a missing extra gives 0, the first screen.
     */
    private int quest_num;
    private List<QuestionJsonResponse> question;
    private QuestionJsonResponse questionListBean;
    private List<QuestionJsonResponse.AnswerBean> answer;
    private String display_name;
    private String id;
    private String value;
    /**
     * Copied from isAddToList in onRestart; only the single-select rows read it to decide between
     * replacing and appending the tail entry.
     */
    private boolean isChange;
    /**
     * True once this screen has started a following screen, meaning the tail of
     * AppState.answerLists holds this screen's answer; onDestroy and the next and country handlers
     * use it to drop or replace that entry.
     */
    private boolean isAddToList;
    /**
     * Position in answer of the text-field answer; when several type "5" answers exist, the last
     * one wins.
     */
    private int editNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_city);
        isChange = false;
        isAddToList = false;
        ActivityCollector.getInstance().addActivity(this);
        // Without loaded question data there is nothing to show, so the screen closes; onDestroy
        // still runs and may clear the shared state.
        if (AppState.allQuest == null) {
            finish();
            return;
        }
        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back here after moving forward means the screen behind has finished and dropped
        // its own entry, so the tail is this screen's earlier answer, and the next answer replaces
        // it rather than appending.
        isChange = isAddToList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.isPendingSync = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        display_name = null;
        id = null;
        value = null;
        // Backing out of a screen that already added an answer removes that answer, so the list
        // again ends with the previous screen's entry. Once the list is empty, for example after
        // the first screen closes, the whole session's question data is reset to null, so screens
        // still on the stack finish in onCreate when recreated.
        if (AppState.answerLists.size() != 0 && isAddToList) {
            AppState.answerLists.remove(AppState.answerLists.size() - 1);
        }
        if (AppState.answerLists.size() == 0) {
            AppState.allQuest = null;
            AppState.questionList = null;
            AppState.answerLists.clear();
        }
        ActivityCollector.getInstance().removeActivity(this);
    }

    private void initView() {
        // Only the first screen (index 0) rebuilds AppState.questionList: a copy of each
        // question's id, is_optional, text, type and type_for_ios, without the answers.
        quest_num = getIntent().getIntExtra("quest_num", 0);
        if (quest_num == 0) {
            QuestionListBean bean = new QuestionListBean();
            ArrayList<QuestionJsonResponse> list = new ArrayList<>();
            // With no question data the method returns early. onCreate finishes the screen in
            // that case before initView() or initData() run.
            if (AppState.allQuest == null) {
                return;
            }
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
        next.setOnClickListener(this);
        question = AppState.allQuest.getQuestion().getQuestion();
        // quest_num must be a valid index into the question list, or get throws.
        questionListBean = question.get(quest_num);
        answer = questionListBean.getAnswer();
        question_tv.setText(questionListBean.getText());
    }

    private void initData() {
        //去除Node节点树中的所有的View
        linear.removeAllViews();
        // Each answer's type picks its row layout; answers of any type other than "1", "5" or "3"
        // add no row.
        for (int i = 0; i < answer.size(); i++) {
            //添加子View ，并盛放入	屏幕master中去
            switch (answer.get(i).getType()) {
                case "1":
                    // A single-select row records its answer and moves on in one tap, with no next
                    // button involved.
                    final View selectView = View.inflate(this, R.layout.item_single_select, null);
                    answerName1 = (TextView) selectView.findViewById(R.id.answer_name_1);

                    //设置全内容
                    answerName1.setText(answer.get(i).getText());

                    final int position = i;
                    selectView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuestionJsonResponse.AnswerBean answerBean = answer.get(position);
                            ArrayList<QuestionJsonResponse.AnswerBean> list = new ArrayList<>();
                            list.add(answerBean);
                            // After returning to this screen, a second tap overwrites the earlier
                            // entry instead of adding another one. Example: entries [A, B] where B
                            // is this screen's, and a new tap gives [A, C].
                            if (isChange) {
                                if (AppState.answerLists.size() > 0) {
                                    AppState.answerLists.remove(AppState.answerLists.size() - 1);
                                    AppState.answerLists.add(list);
                                } else {
                                    AppState.answerLists.add(list);
                                }
                            } else {
                                AppState.answerLists.add(list);
                            }

                            goToNextActivity();
                        }
                    });

                    linear.addView(selectView);
                    break;
                case "5":
                    // The field and editNum are overwritten for each type "5" answer, so only the
                    // last text field is read by next.
                    final View view_5 = View.inflate(this, R.layout.item_edittext_create, null);
                    editText_3_5 = (EditText) view_5.findViewById(R.id.edittext_5);
                    editText_3_5.setHint(answer.get(i).getHint());

                    linear.addView(view_5);
                    editNum = i;
                    break;
                case "3":
                    final View countryLayout = View.inflate(this, R.layout.item_country_select, null);
                    answerName_3_3 = (TextView) countryLayout.findViewById(R.id.answer_name);
                    country = (TextView) countryLayout.findViewById(R.id.country);
                    answerName_3_3.setText(answer.get(i).getText());
                    countryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This screen's own tail entry, if it has one, is dropped before the
                            // picker opens, and next then appends a fresh entry.
                            if (isAddToList && AppState.answerLists.size() > 0) {
                                AppState.answerLists.remove(AppState.answerLists.size() - 1);
                                isAddToList = false;
                            }
                            // The chooser's result does not come back as an activity result; it
                            // arrives later as a RobItemInfo in onMessageEvent.
                            Intent intent = new Intent(CreateOrderCityActivity.this, CreateOrderChooseCityActivity.class);
                            startActivity(intent);
                        }
                    });
                    linear.addView(countryLayout);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.next:
                // The country label is set only by onMessageEvent, so next stays blocked until a
                // country has been picked.
                if (TextUtils.isEmpty(country.getText().toString().trim())) {
                    ToastUtil.showToast("请选择国家");
                    return;
                }
                // The stored list puts the country answer first and the trimmed text second, only
                // if text was typed. Example: a chosen country plus "near station" gives two
                // beans; a chosen country with a blank field gives one.
                ArrayList<QuestionJsonResponse.AnswerBean> bean_select = new ArrayList<>();
                QuestionJsonResponse.AnswerBean answerBean = new QuestionJsonResponse.AnswerBean();
                answerBean.setDisplay_name(display_name);
                answerBean.setId(id);
                answerBean.setValue(value);
                answerBean.setType("3");
                bean_select.add(answerBean);
                if (editText_3_5 != null) {
                    String inputStr = editText_3_5.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputStr)) {
                        QuestionJsonResponse.AnswerBean answerBean_input = answer.get(editNum);
                        answerBean_input.setInput(inputStr);
                        bean_select.add(answerBean_input);
                    }
                }
                // Replaces the tail only when it is this screen's earlier entry, and appends
                // otherwise.
                if (isAddToList && AppState.answerLists.size() > 0) {
                    AppState.answerLists.remove(AppState.answerLists.size() - 1);
                    AppState.answerLists.add(bean_select);
                } else {
                    AppState.answerLists.add(bean_select);
                }
                goToNextActivity();
                break;
            default:

                break;
        }

    }

    /**
     * Routes to the next question's screen and marks this screen's entry as the tail. Example:
     * with 4 questions, quest_num 3 equals 4 - 1, so the final screen opens; quest_num 1 opens the
     * screen matching question 2's type_for_ios. An unknown type starts no screen but still sets
     * isAddToList, and null question data does nothing.
     */
    private void goToNextActivity() {
        if (AppState.allQuest != null) {
            int questionNum1 = AppState.allQuest.getQuestion().getQuestion().size();
            if (quest_num == questionNum1 - 1) {
                // Set before the final screen starts, so the flag is already true by the time this
                // screen is restarted or destroyed.
                isAddToList = true;
                startActivity(new Intent(CreateOrderCityActivity.this, CreateOrderFinalActivity.class));
            } else {
                switch (question.get(quest_num + 1).getType_for_ios()) {
                    case "1":
                        Intent singleIntent = new Intent(CreateOrderCityActivity.this, CreateOrderSingleActivity.class);
                        singleIntent.putExtra("quest_num", quest_num + 1);
                        startActivity(singleIntent);
                        break;
                    case "2":
                        Intent mutiIntent = new Intent(CreateOrderCityActivity.this, CreateOrderMultiActivity.class);
                        mutiIntent.putExtra("quest_num", quest_num + 1);
                        startActivity(mutiIntent);
                        break;
                    case "3":
                        Intent cityIntent = new Intent(CreateOrderCityActivity.this, CreateOrderCityActivity.class);
                        cityIntent.putExtra("quest_num", quest_num + 1);
                        startActivity(cityIntent);
                        break;

                    case "4":
                        Intent timeIntent = new Intent(CreateOrderCityActivity.this, CreateOrderTimeActivity.class);
                        timeIntent.putExtra("quest_num", quest_num + 1);
                        startActivity(timeIntent);
                        break;
                    case "5":
                        Intent editIntent = new Intent(CreateOrderCityActivity.this, CreateOrderEditActivity.class);
                        editIntent.putExtra("quest_num", quest_num + 1);
                        startActivity(editIntent);
                        break;
                }
                isAddToList = true;
            }
        }
    }

    /**
     * A null event is ignored. Otherwise the label is shown and kept as the display name, with
     * detail as the id and extra as the value, all three going into the type "3" AnswerBean built
     * by next.
     */
    @Subscribe
    public void onMessageEvent(RobItemInfo robItemInfo) {
        if (robItemInfo != null) {
            this.country.setText(robItemInfo.getLabel());
            this.display_name = robItemInfo.getLabel();
            this.id = robItemInfo.getDetail();
            this.value = robItemInfo.getExtra();
        }
    }
}
