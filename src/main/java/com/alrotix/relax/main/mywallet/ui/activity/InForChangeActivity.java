/*
 * Lets the user edit one text value and returns it to the calling activity. The title comes from
 * the "name" extra and the prefilled text from "msg". The keyboard is forced open on entry, and
 * saving sends the trimmed text back under "message" with RESULT_OK.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.util.ToastUtil;

public class InForChangeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView commonButton;
    private EditText edText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_for_change);
        initView();
    }
    /**
     * The input is focused and the window's soft-input mode is set to always visible, so the
     * keyboard opens without a tap.
     */
    private void initView() {
        String name = getIntent().getStringExtra("name");
        String msg = getIntent().getStringExtra("msg");
        int id=getIntent().getIntExtra("id",-1);
        btnBack= (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle= (TextView) findViewById(R.id.main_title);
        mainTitle.setText(name);
        mainTitle.setVisibility(View.VISIBLE);
        commonButton= (TextView) findViewById(R.id.common_button);
        commonButton.setText("保存");
        commonButton.setVisibility(View.VISIBLE);
        edText= (EditText) findViewById(R.id.ed_text);
        edText.setText(msg);
        btnBack.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        //让输入框获取焦点并始终显示软键盘
        edText.setFocusable(true);
        edText.setFocusableInTouchMode(true);
        edText.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.common_button:
                // The text is trimmed before the check, so input of only spaces counts as empty.
                // It is rejected with a toast and the activity stays open.
                String message=edText.getText().toString().trim();
                if (TextUtils.isEmpty(message)){
                    ToastUtil.showToast("信息不能为空");
                    return;
                }else {
                    // The caller reads the edited text from the "message" extra in its result.
                    // Pressing back finishes without setResult, so the caller gets the default
                    // canceled result.
                    Intent intent=new Intent();
                    intent.putExtra("message",message);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

}
