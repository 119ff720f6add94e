/*
 * A small screen with a back button, the title 关于我们 and one row that opens AboutActivity. Both
 * taps are routed through a single onClick that switches on the view id.
 */
package com.alrotix.relax.main.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.about.AboutActivity;

/**
 * 关于我们: the app's name and a row to the about pages.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_title)).setText("关于我们");
        findViewById(R.id.re_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_back and re_about register this listener, so only their ids reach the switch;
        // any other id would fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.re_about:
                // The current screen is not finished here, so back from AboutActivity returns to
                // it.
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
