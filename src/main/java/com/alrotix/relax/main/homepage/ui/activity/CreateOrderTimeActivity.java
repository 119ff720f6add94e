/*
 * Walks the user through one question of the order-creation questionnaire and records the answer
 * in the shared AppState. The question comes from AppState.allQuest at the index passed in
 * "quest_num". The screen offers either tappable single-choice rows or a date-time row plus a
 * duration row, depending on the answer types. A chosen answer is added to AppState.answerLists as
 * a one-element list, or replaces the last entry when the user came back to this step. Control
 * then passes to the screen for the next question's type, or to the final screen after the last
 * question.
 */
package com.alrotix.relax.main.homepage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.homepage.bean.QuestionListBean;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.util.ActivityCollector;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * create order time select activity
 * calender time
 * choose time type 4
 */

public class CreateOrderTimeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView question_tv, answerName1;
    private TextView next, chooseTime, chooseDuration;
    private LinearLayout linear;
    /**
     * Index of the question this screen shows, within AppState.allQuest's question list; it is 0
     * when the intent carries no "quest_num" extra.
     */
    private int quest_num;
    private QuestionJsonResponse questionListBean;
    private List<QuestionJsonResponse> question;
    private List<QuestionJsonResponse.AnswerBean> answer;
    /**
     * selecTime and selectDuration hold the text built in the picker callbacks. durHour and durMin
     * keep the raw picker strings so that submit can turn them into seconds.
     */
    private String selecTime, selectDuration, durHour, durMin;
    /**
     * isAddToList becomes true once this screen has moved forward after adding an answer.
     * onRestart copies it into isChange, so a second submit replaces the earlier entry instead of
     * appending a new one.
     */
    private boolean isChange;
    private boolean isAddToList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_time);
        ActivityCollector.getInstance().push(this);
        isChange = false;
        isAddToList = false;
        // Without the shared question set there is nothing to show, so the screen closes before
        // initView can dereference it.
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
        // get question number from front activity
        quest_num = getIntent().getIntExtra("quest_num", 0);
        // On the first question, AppState.questionList is rebuilt with one new
        // QuestionJsonResponse per question. Each carries only id, optional flag, text, type and
        // type_for_ios; no answers are set on them.
        if (quest_num == 0) {
            QuestionListBean bean = new QuestionListBean();
            List<QuestionJsonResponse> list = new ArrayList<>();
            List<QuestionJsonResponse> questions = AppState.allQuest.getQuestion().getQuestion();
            for (int i = 0; i < questions.size(); i++) {
                QuestionJsonResponse response = new QuestionJsonResponse();
                response.setId(questions.get(i).getId());
                response.setIs_optional(questions.get(i).getIs_optional());
                response.setText(questions.get(i).getText());
                response.setType(questions.get(i).getType());
                response.setType_for_ios(questions.get(i).getType_for_ios());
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
        next.setVisibility(View.INVISIBLE);
        next.setOnClickListener(this);

        // The question list, the current question and its answers are cached in fields, because
        // initData and the click handlers index into them by quest_num.
        question = AppState.allQuest.getQuestion().getQuestion();
        questionListBean = question.get(quest_num);
        answer = questionListBean.getAnswer();
        question_tv.setText(questionListBean.getText());
    }

    private void initData() {
        linear.removeAllViews();
        // Builds one or two rows per answer, chosen by that answer's type. Types "2", "3" and "5"
        // add no rows on this screen.
        for (int j = 0; j < question.get(quest_num).getAnswer().size(); j++) {
            switch (question.get(quest_num).getAnswer().get(j).getType()) {
                case "1":
                    // single
                    View view_1 = View.inflate(this, R.layout.item_single_select, null);
                    answerName1 = (TextView) view_1.findViewById(R.id.answer_name_1);
                    answerName1.setText(answer.get(j).getText());
                    // The loop index is copied into a final local so the click listener can look
                    // up the same answer later.
                    final int position = j;
                    view_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuestionJsonResponse.AnswerBean answerBean = question.get(quest_num).getAnswer().get(position);
                            ArrayList<QuestionJsonResponse.AnswerBean> singleList = new ArrayList<>();
                            singleList.add(answerBean);
                            // On a return visit, the last entry of AppState.answerLists is this
                            // step's earlier answer, so it is swapped out. Otherwise the answer is
                            // appended.
                            if (isChange) {
                                AppState.answerLists.remove(AppState.answerLists.size() - 1);
                                AppState.answerLists.add(singleList);
                            } else {
                                AppState.answerLists.add(singleList);
                            }
                            goToNextActivity();
                        }
                    });
                    linear.addView(view_1);
                    break;
                case "2":
                    // multi

                    break;
                case "3":
                    // city
                    break;
                case "4":
                    // time
                    View view_4_1 = View.inflate(this, R.layout.item_choose_time, null);
                    // When several answers have type "4", this field keeps the row from the last
                    // one, and that is the row the date-time callback updates.
                    chooseTime = (TextView) view_4_1.findViewById(R.id.choose_time);
                    linear.addView(view_4_1);
                    view_4_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onYearMonthDayTimePicker();
                        }
                    });

                    // The duration row sits directly below the date-time row. Its text view is
                    // kept so the duration picker callback can show the choice.
                    View view_4_2 = View.inflate(this, R.layout.item_choose_time_duration, null);
                    chooseDuration = (TextView) view_4_2.findViewById(R.id.choose_duration);
                    linear.addView(view_4_2);
                    view_4_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onTimePicker();
                        }
                    });
                    break;
                case "5":
                    // edit
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A return after this step's answer was added counts as a change, so the next submit
        // overwrites the last entry of AppState.answerLists.
        isChange = isAddToList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
        // When this screen had advanced, the last entry of AppState.answerLists is removed on
        // destroy. This pairs with the add made before moving on, and the size check skips the
        // removal on an empty list.
        if (AppState.answerLists.size() != 0 && isAddToList) {
            AppState.answerLists.remove(AppState.answerLists.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.next:
                // The "next" view becomes visible after either picker is used, but a submit does
                // nothing until both a date-time and a duration have been picked.
                if (selecTime != null && selectDuration != null) {
                    ArrayList<QuestionJsonResponse.AnswerBean> lists = new ArrayList<>();
                    QuestionJsonResponse.AnswerBean answerBean = new QuestionJsonResponse.AnswerBean();
                    answerBean.setDataRaw(selecTime);
                    // The answer keeps both the raw "year-month-day hour:minute" text and the
                    // timestamp DateUtil derives from it.
                    answerBean.setDateStamp(DateUtil.toTimeStamp(selecTime));
                    answerBean.setDurationRaw(selectDuration);
                    // The duration is stored in seconds. For example, hour "02" and minute "30"
                    // give (2*60+30)*60 = 9000.
                    String duration = String.valueOf((Integer.parseInt(durHour) * 60 + Integer.parseInt(durMin)) * 60);
                    answerBean.setDuration(duration);
                    answerBean.setType("4");
                    lists.add(answerBean);
                    if (isChange) {
                        AppState.answerLists.remove(AppState.answerLists.size() - 1);
                        AppState.answerLists.add(lists);
                    } else {
                        AppState.answerLists.add(lists);
                    }
                    goToNextActivity();
                }
                break;
        }
    }

    private void goToNextActivity() {
        // count is the total number of questions. With 5 questions, quest_num 4 is the last, so
        // the final screen opens.
        int count = AppState.allQuest.getQuestion().getQuestion().size();
        if (quest_num == count - 1) {
            isAddToList = true;
            startActivity(new Intent(this, CreateOrderFinalActivity.class));
        } else {
            // The next screen is chosen by the next question's type_for_ios, and it receives
            // quest_num + 1. A value outside "1" to "5" starts no screen.
            switch (question.get(quest_num + 1).getType_for_ios()) {
                case "1":
                    // go to single select type Activity
                    Intent intent_single = new Intent(this, CreateOrderSingleActivity.class);
                    intent_single.putExtra("quest_num", quest_num + 1);
                    startActivity(intent_single);
                    break;
                case "2":
                    // go to multi select type Activity
                    Intent intent_multi = new Intent(this, CreateOrderMultiActivity.class);
                    intent_multi.putExtra("quest_num", quest_num + 1);
                    startActivity(intent_multi);
                    break;
                case "3":
                    // go to city type Activity
                    Intent intent_city = new Intent(this, CreateOrderCityActivity.class);
                    intent_city.putExtra("quest_num", quest_num + 1);
                    startActivity(intent_city);
                    break;
                case "4":
                    // go to time type Activity
                    Intent intent_time = new Intent(this, CreateOrderTimeActivity.class);
                    intent_time.putExtra("quest_num", quest_num + 1);
                    startActivity(intent_time);
                    break;
                case "5":
                    // go to edit type Activity
                    Intent intent_edit = new Intent(this, CreateOrderEditActivity.class);
                    intent_edit.putExtra("quest_num", quest_num + 1);
                    startActivity(intent_edit);
                    break;
            }
            // This flag is set even when no screen was started, so onDestroy and onRestart treat
            // this step's answer as added.
            isAddToList = true;
        }
    }


    // time picker
    public void onYearMonthDayTimePicker() {
        final DateTimePicker picker = new DateTimePicker(this, 3);
        picker.e(Gravity.CENTER);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        picker.d(screenWidth, DisplayUtil.dpToPx(300));
        picker.f(R.style.Animation_CustomPopup);
        // The year range is the current year, and the default selection is the current time.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        picker.a(year, year);
        picker.a(year, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.a(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picked parts are joined as "year-month-day hour:minute". This is the text
                // that submit passes to DateUtil.toTimeStamp.
                selecTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                chooseTime.setText("请选择时间：" + selecTime);
                next.setVisibility(View.VISIBLE);
            }
        });
        picker.h();
    }

    public void onTimePicker() {
        // The time picker is used here to pick a duration, not a clock time.
        TimePicker picker = new TimePicker(this, 0);
        picker.e(Gravity.CENTER);
        picker.d(1);
        picker.f(R.style.Animation_CustomPopup);
        picker.a(0, 0);
        picker.b(23, 59);
        picker.b(true);
        picker.c(12, 0);
        picker.a(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // The raw hour and minute strings are kept for submit, which parses them. For
                // example, "01" and "45" become (60+45)*60 = 6300 seconds.
                durHour = hour;
                durMin = minute;
                selectDuration = hour + ":" + minute;
                chooseDuration.setText("选择持续时间：" + selectDuration);
                next.setVisibility(View.VISIBLE);
            }
        });
        picker.h();
    }

}
