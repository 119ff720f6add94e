/*
 * Lets a user report a service: the service serial comes from the launching intent, and a radio
 * group offers four preset reasons plus a fifth free-text option. The report button sends the
 * chosen text through RelaxApi.reportService. The radio listener keeps the text box in step with
 * the choice, enabling it and raising the keyboard only for the fifth option and clearing and
 * disabling it otherwise. getTextReason turns the current choice into the string sent, and an
 * empty result blocks submission with a toast.
 */
package com.alrotix.relax.main.myorder.ui.activity;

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

/**
 * 用户举报师傅
 */
public class UserReportHelperActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;//后退
    private TextView mainTitle;
    private RadioGroup radioGroup;
    private RadioButton radio1;
    private RadioButton radio2;
    private RadioButton radio3;
    private RadioButton radio4;
    /**
     * Read once in onCreate and sent as the second argument of the report call.
     */
    private String service_sn;
    private EditText ed_Report;
    private Button btnReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report_helper);
        // Pushed onto ActivityStack here and removed in onDestroy, so the two calls stay paired.
        ActivityStack.getInstance().push(this);
        service_sn = getIntent().getStringExtra("service_sn");
        initView();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("举报");

        radioGroup = (RadioGroup)findViewById(R.id.radio_group);
        radio1 = (RadioButton) findViewById(R.id.radio_1);
        radio2 = (RadioButton) findViewById(R.id.radio_2);
        radio3 = (RadioButton) findViewById(R.id.radio_3);
        radio4 = (RadioButton) findViewById(R.id.radio_4);
        ed_Report = (EditText) findViewById(R.id.ed_report);
        // Disabled from the start so free text can only be typed after the fifth option is picked.
        ed_Report.setEnabled(false);
        btnReport = (Button) findViewById(R.id.btn_report);
        btnBack.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    // Each preset reason empties and locks the text box and hides the keyboard, so
                    // text left from the fifth option is discarded.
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
                        ed_Report.setEnabled(false);
                        ed_Report.setText("");
                        hideInput();
                        break;
                    case R.id.radio_5:
                        ed_Report.setEnabled(true);
                        // Focus is requested before showInput so the keyboard attaches to the text
                        // box.
                        ed_Report.requestFocus();
                        showInput();
                        break;
                }
            }
        });

    }

    /**
     * 调出键盘
     */
    public void showInput() {

        // The keyboard call runs 100 ms later on a Timer thread, after the focus request;
        // toggleSoftInput flips the current keyboard state rather than forcing it open.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * 隐藏键盘
     */
    public void hideInput() {
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_report:
                String reasonString = getTextReason();
                // isEmpty covers both the null returned when no option is checked and a blank
                // trimmed free text.
                if(TextUtils.isEmpty(reasonString)){
                    ToastUtil.showToast("请选择或填写举报内容");
                }else{
                    showProgressBar();
                    //提交服务器
                    RelaxApi.getInstance().reportService("",service_sn, reasonString, new OnDownLoadListener(){
                        @Override
                        public void onSuccess(Object object) {
                           handleReportResult((CommonResponseBean) object);
                        }

                        @Override
                        public void onFailed(Exception e) {
                            // A failed request shows a busy-server toast and leaves the screen
                            // open for another try.
                            ToastUtil.showToast("服务器正忙，请稍后再试");
                            hideProgressBar();
                        }

                        public void handleReportResult(CommonResponseBean commonResponseBean){
                            hideProgressBar();
                                // Only status 10000 shows the success toast and closes the screen;
                                // any other status just hides the progress bar with no message.
                                if (commonResponseBean.getStatus() == 10000){
                                    ToastUtil.showToast("举报成功");
                                    finish();
                                }

                        }
                    });
                }
                break;
        }
    }

    /**
     * 从radiobutton中获取内容
     */
    private String getTextReason() {
        // Stays null when no radio button is checked, which onClick treats as no reason.
        String reason = null;
        switch (radioGroup.getCheckedRadioButtonId()){
            case R.id.radio_1:
                // getText returns a CharSequence, so the String cast assumes the preset labels are
                // plain text.
                reason = (String) radio1.getText();
                break;
            case R.id.radio_2:
                reason = (String) radio2.getText();
                break;
            case R.id.radio_3:
                reason = (String) radio3.getText();
                break;
            case R.id.radio_4:
                reason = (String) radio4.getText();
                break;
            case R.id.radio_5:
                // The free text is trimmed, so whitespace-only input counts as empty and is
                // rejected.
                reason = ed_Report.getText().toString().trim();
                break;
        }
        return reason;
    }



}
