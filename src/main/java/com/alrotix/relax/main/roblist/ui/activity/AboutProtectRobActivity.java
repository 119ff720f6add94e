/*
 * Shows a static guarantee-details screen. onCreate inflates the layout, makes the back button
 * visible, sets the page title and makes that button finish the activity.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;

/**
 * 担保详情界面
 */

public class AboutProtectRobActivity extends BaseActivity {
    private ImageView btnBack;
    private TextView mainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_protect_rob);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("担保详情");
        // Tapping back only finishes the activity, and no result is set for the caller.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
