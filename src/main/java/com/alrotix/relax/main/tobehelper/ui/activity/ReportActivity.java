/*
 * Lets the user file a report or an appeal against the task or service whose number arrives in the
 * quest_snOrService_sn extra. The "from" extra picks the mode: "report" shows report titles and
 * calls reportService, while any other value, including the default "1" used when it is missing,
 * shows appeal titles and calls rejectService. Four radio buttons supply the reason. The first
 * three use their own label, and the fourth enables a free-text field and opens the keyboard. The
 * activity pushes itself onto ActivityStack in onCreate and removes itself in onDestroy, and a
 * server status of 10000 closes it.
 */
package com.alrotix.relax.main.tobehelper.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    //各个控件
    private ImageView btnBack;
    private Button btnReport;
    private TextView mainTitle, tvReason;
    private RadioGroup radioGroup;
    private RadioButton radio1,radio2,radio3,radio4;
    private EditText ed_Report;

    /**
     * Passed unchanged as the first argument of reportService or rejectService; nothing here
     * checks it for null.
     */
    private String quest_snOrService_sn;//任务编号
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        //将当前activity入栈
        ActivityStack.getInstance().push(this);
        //接受传递进来的任务ID
        quest_snOrService_sn = getIntent().getStringExtra("quest_snOrService_sn");
        from = getIntent().getStringExtra("from");
        // The default keeps from non-null, so the from.equals calls in initView and onClick cannot
        // throw.
        if (TextUtils.isEmpty(from)){
            from="1";
        }
        initView();
    }

    /**
     * 销毁activity删除当前activity
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the push made in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 初始化控件显示
     */
    private void initView() {
        //返回按钮
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        //标题
        mainTitle = (TextView) findViewById(R.id.main_title);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        if (from.equals("report")) {
            mainTitle.setText("举报");
            tvReason.setText("举报理由");
        } else {
            mainTitle.setText("申诉");
            tvReason.setText("申诉理由");
        }
        //RadioGroup单选框
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        //举报理由
        radio1 = (RadioButton) findViewById(R.id.radio_1);
        radio2 = (RadioButton) findViewById(R.id.radio_2);
        radio3 = (RadioButton) findViewById(R.id.radio_3);
        radio4 = (RadioButton) findViewById(R.id.radio_4);
        //上报内容填写
        ed_Report = (EditText) findViewById(R.id.ed_report);
        // Free text starts disabled. Only radio_4 enables it, and each of the other three choices
        // disables and clears it again, so reselecting option 4 starts from an empty field.
        ed_Report.setEnabled(false);
        //发布举报、申诉
        btnReport = (Button) findViewById(R.id.btn_report);
        //按钮监听
        btnBack.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        //单选框点击事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.radio_1:
                        ed_Report.setEnabled(false);
                        ed_Report.setText("");
                        hideInput();
                        break;
                    case R.id.radio_2:
                        ed_Report.setEnabled(false);
                        ed_Report.setText("");
                        hideInput();
                        break;
                    case R.id.radio_3:
                        ed_Report.setEnabled(false);
                        ed_Report.setText("");
                        hideInput();
                        break;
                    case R.id.radio_4:
                        // Focus is requested before showInput so the keyboard, toggled 100 ms
                        // later, has this field to attach to.
                        ed_Report.setEnabled(true);
                        ed_Report.requestFocus();
                        showInput();
                        break;
                }
            }
        });
    }

    /**
     * 弹出键盘
     */
    public void showInput(){
        // The toggle runs on a Timer thread after a 100 ms delay; toggleSoftInput flips the
        // keyboard's state, so it opens the keyboard only if it is currently hidden.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                //状态切换
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * 隐藏键盘
     */
    public void hideInput(){
        // peekDecorView returns null when the window has no decor view yet; then there is no
        // window token and the keyboard is left alone.
        View v = getWindow().peekDecorView();
        if(null != v){
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:             //返回
                finish();
                break;
            case R.id.btn_report:           //发布举报、申诉
                // Both branches check the reason the same way and show the progress bar before the
                // request; they differ in prompt text, API call and failure handling.
                if (from.equals("report")){         //举报
                    String testReason = getTextReason();
                    if (TextUtils.isEmpty(testReason)) {
                        ToastUtil.showToast("请选择或填写举报内容");
                        return;
                    }
                    showProgressBar();
                    //上报事件
                    RelaxApi.getInstance().reportService(quest_snOrService_sn, "", testReason, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object object) {
                            handleReportResult((CommonResponseBean) object);
                        }

                        @Override
                        public void onFailed(Exception e) {
                            ToastUtil.showToast("服务器正忙，请稍后再试");
                            hideProgressBar();
                        }

                        private void handleReportResult(CommonResponseBean object) {
                            hideProgressBar();
                            // Only status 10000 counts as success and closes the screen; any other
                            // status hides the progress bar and stays open without a message.
                            if (object.getStatus() == 10000) {
                                ToastUtil.showToast("举报成功");
                                finish();
                            }
                        }
                    });
                } else {                           //申诉
                    String testReason = getTextReason();
                    if (TextUtils.isEmpty(testReason)) {
                        ToastUtil.showToast("请选择或填写申诉内容");
                        return;
                    }
                    showProgressBar();
                    //申诉事件
                    RelaxApi.getInstance().rejectService(quest_snOrService_sn, testReason, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object object) {
                            handleComplaintResult((CommonResponseBean) object);
                        }


                        @Override
                        public void onFailed(Exception e) {
                            // Unlike the report branch, a failed appeal only hides the progress
                            // bar and shows no toast.
                            hideProgressBar();
                        }

                        private void handleComplaintResult(CommonResponseBean object) {
                            hideProgressBar();
                            if (object.getStatus() == 10000) {
                                ToastUtil.showToast("申诉成功");
                                finish();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 获取当前勾选的状态值
     * @return 理由
     */
    private String getTextReason() {
        String reason = null;
        // With no button checked, the method returns null, which TextUtils.isEmpty treats as
        // empty, so the caller shows its prompt. For radio_4 the text is trimmed, so input made
        // only of spaces also counts as empty.
        switch (radioGroup.getCheckedRadioButtonId()){
            case R.id.radio_1:
                // The cast requires the button label to be a plain String rather than another
                // CharSequence type.
                reason = (String) radio1.getText();
                break;
            case R.id.radio_2:
                reason = (String) radio2.getText();
                break;
            case R.id.radio_3:
                reason = (String) radio3.getText();
                break;
            case R.id.radio_4:
                reason = ed_Report.getText().toString().trim();
                break;
        }
        return reason;
    }
}
