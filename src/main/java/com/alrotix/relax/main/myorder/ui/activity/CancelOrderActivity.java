/*
 * Shows a screen for cancelling an order named by the trade_sn intent extra: the user picks one of
 * two preset reasons or types a free-text reason, and submit sends that text with trade_sn through
 * RelaxApi.reportQuest. Typed text takes precedence over the radio choice. A response status of
 * 10000 shows a success toast and closes the screen, other statuses go to ErrorCodeHandler, and a
 * request failure shows a retry toast. The activity pushes itself onto ActivityStack in onCreate
 * and removes itself in onDestroy.
 */
package com.alrotix.relax.main.myorder.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView mainTitle;
    private ImageView btnBack;
    private TextView submit;
    private RadioGroup radioGroup;
    private RadioButton changeWay;
    private EditText edText;
    private RadioButton rbAgree;
    private TextView countNum;
    /**
     * Read once in initView and passed unchanged to every request; null if the starting intent
     * lacked the extra.
     */
    private String trade_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        // Paired with removeActivity in onDestroy, so the stack holds this activity only while it
        // exists.
        ActivityStack.getInstance().push(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        trade_sn = getIntent().getStringExtra("trade_sn");
        btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = findViewById(R.id.main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText("取消订单");
        submit = findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        radioGroup = findViewById(R.id.radio_group);
        rbAgree = findViewById(R.id.rb_agree);
        changeWay = findViewById(R.id.change_way);
        edText = findViewById(R.id.ed_text);
        countNum = findViewById(R.id.count_num);
        btnBack.setOnClickListener(this);
        submit.setOnClickListener(this);
        edText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // remaining characters out of 100
                int length = 100 - s.length();
                // With 30 characters typed this shows 70; nothing in this class caps the length,
                // so 105 characters would show -5.
                countNum.setText(length+"");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.submit:
                // Stays null when no button is checked, because getCheckedRadioButtonId then
                // returns -1 and no case below matches.
                String checkedReason = null;

                switch (radioGroup.getCheckedRadioButtonId()){
                    case R.id.rb_agree:
                        checkedReason = "双方协商同意取消";
                        break;
                    case R.id.change_way:
                        checkedReason = "行程改变";
                        break;
                }
                String s = edText.getText().toString().trim();//自定义的理由编辑框
                // Typed text wins: with a radio button checked and "abc" entered, "abc" is sent;
                // trim makes whitespace-only input count as empty.
                if (!TextUtils.isEmpty(s)){
                    ToastUtil.showToast(s);
                    requestNet(s,trade_sn);
                }else if (TextUtils.isEmpty(s)&&!TextUtils.isEmpty(checkedReason)){
                    ToastUtil.showToast(checkedReason);
                    requestNet(checkedReason,trade_sn);
                }else {
                    ToastUtil.showToast("请选择，或填写取消原因");
                }
                break;
        }
    }

    private void requestNet(String reason, String trade_sn) {
        RelaxApi.getInstance().reportQuest(reason, trade_sn, new OnDownLoadListener() {
            @Override
            public void onSuccess(Object obj) {
                // The cast assumes the listener delivers a CommonResponseBean; any other type
                // would throw ClassCastException.
                CommonResponseBean responseBean = (CommonResponseBean) obj;
                handleResponse(responseBean);
            }

            // A plain method of the anonymous listener, not an override, so only onSuccess calls
            // it.
            public void handleResponse(CommonResponseBean responseBean) {
                if (responseBean.getStatus()==10000){
                    ToastUtil.showToast("提交成功");
                    finish();
                }else {
                    ErrorCodeHandler.showErrorMessage(responseBean.getStatus());
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtil.showToast("提交失败，请重试");
            }
        });

    }
}
