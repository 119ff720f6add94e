/*
 * Displays a static about page whose content comes entirely from its layout; the header shows a
 * fixed text title and a back arrow that finishes the activity.
 */
package com.alrotix.relax.main.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;

public class AboutRabListActivity extends BaseActivity {
    private ImageView btnBack;
    private TextView mainTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_rab_list);
        ImageView imgTitle = (ImageView) findViewById(R.id.img_about);
        // Same header setup as the other about pages: the image is hidden and the back arrow is
        // shown.
        imgTitle.setVisibility(View.GONE);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("关于抢单");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
