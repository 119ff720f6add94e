/*
 * Shows the "complete personal info" screen that PrimarySeverActivity opens after a first
 * successful submit; both its back and save buttons just close it.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;

/**
 * 完善信息的第三次认证
 */

public class ThirdUpLoadUserInfoActivity extends BaseActivity implements View.OnClickListener{

    private Button btnSave;
    private ImageView btnBack;
    private TextView mainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_up_load_user_info);
        initView();
    }

    private void initView() {
        btnBack= (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle= (TextView) findViewById(R.id.main_title);
        mainTitle.setText("完善个人信息");
        mainTitle.setVisibility(View.VISIBLE);
        btnSave= (Button) findViewById(R.id.btn_save);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Neither button saves data or starts another screen; both only call finish().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                finish();
                break;
        }
    }
}
