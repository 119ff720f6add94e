/*
 * Lets the user edit a self-introduction passed in under the "introduction" extra and hands it
 * back to the caller. onCreate inflates the layout, and initView fills the field, sets the
 * remaining-character counter and attaches the watcher and click handlers. onClick either closes
 * with no result or, on save, returns the trimmed text under "introchange" with RESULT_OK.
 */
package com.alrotix.relax.main.userinfochange.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.util.ToastUtil;

public class ChangeIntroductionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle, save, count;
    private EditText edText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_introduction);
        initView();
    }

    private void initView() {
        String introduction = getIntent().getStringExtra("introduction");

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText("我的签名");
        save = (TextView) findViewById(R.id.save);
        save.setVisibility(View.VISIBLE);
        count = (TextView) findViewById(R.id.countnum);
        edText = (EditText) findViewById(R.id.ed_text);
        // The counter is set by hand here because the watcher is attached only below, so this
        // setText never reaches it; a 30-character introduction shows 70. With no introduction,
        // the counter keeps its layout text until the first edit.
        if (!TextUtils.isEmpty(introduction)) {
            edText.setText(introduction);
            count.setText(100 - introduction.length() + "");
        }

        btnBack.setOnClickListener(this);
        save.setOnClickListener(this);
        edText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Remaining characters out of 100, recomputed from the whole text after every
                // edit.
                int num = 100 - arg0.length();
                count.setText(num + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back finishes without calling setResult, so the caller gets a null data Intent
                // and keeps its old text.
                finish();
                break;
            case R.id.save:
                // Trimming makes whitespace-only input count as empty, so it gets the toast and
                // the screen stays open.
                String introchange = edText.getText().toString().trim();
                if (!TextUtils.isEmpty(introchange)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("introchange", introchange);
                    // 设置结果，并进行传送
                    this.setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    ToastUtil.showToast("个人介绍不能为空");
                }
                break;
        }
    }
}
