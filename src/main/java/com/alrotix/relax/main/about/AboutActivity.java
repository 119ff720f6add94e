/*
 * Shows an about screen whose header has a text title and a back arrow, plus two buttons that each
 * open a separate about page (AboutRActivity or AboutRabListActivity). The activity is the single
 * click listener for all three views and tells them apart by view id in onClick; the back arrow
 * finishes this screen so the previous one shows again.
 */
package com.alrotix.relax.main.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private Button btnR;
    private Button btnRab;
    private TextView mainTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImageView imgTitle = (ImageView) findViewById(R.id.img_about);
        // The header image is hidden and the back arrow made visible, so the header shows the text
        // title and a way back.
        imgTitle.setVisibility(View.GONE);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        mainTitle = (TextView) findViewById(R.id.main_title);
        btnR = (Button) findViewById(R.id.btn_r);
        btnRab = (Button) findViewById(R.id.btn_rab);
        mainTitle.setText("关于");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnR.setOnClickListener(this);
        btnRab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in onCreate reach here; the two buttons push a new
        // activity on top of this one, while back finishes this one.
        switch (v.getId()){
            case R.id.btn_r:
                startActivity(new Intent(AboutActivity.this, AboutRActivity.class));
                break;
            case R.id.btn_rab:
                startActivity(new Intent(AboutActivity.this, AboutRabListActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
