/*
 * Confirmation screen whose back button is hidden, so the return button is its visible exit; that
 * button shows a toast asking the user to log in again and then closes the screen.
 */
package com.alrotix.relax.main.setting.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.util.ToastUtil;

public class ShowReturnSafeCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView tvReturnSafecenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_return_safe_center);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.GONE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("更换成功");
        tvReturnSafecenter = (TextView) findViewById(R.id.tv_return_safecenter);
        btnBack.setOnClickListener(this);
        tvReturnSafecenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_return_safecenter:
                // The toast only informs; finish returns to whichever activity lies beneath this
                // one on the back stack.
                ToastUtil.showToast("账号修改请重新登录");
                finish();
                break;
            default:
                break;
        }
    }
}
