/*
 * Routing screen for password recovery. The back button closes it, and the two buttons open
 * FindNumPwActivity (by phone number) or FindEmailPwActivity (by email). It makes no network calls
 * and keeps no state beyond its three views.
 */
package com.alrotix.relax.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;

@Deprecated
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView btnBack;
    private TextView btnFindBynum;
    private TextView btnFindByemail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initview();
    }

    private void initview() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnFindBynum = (TextView) findViewById(R.id.btn_find_bynum);
        btnFindByemail = (TextView) findViewById(R.id.btn_find_byemail);
        btnBack.setOnClickListener(this);
        btnFindBynum.setOnClickListener(this);
        btnFindByemail.setOnClickListener(this);
    }

    /**
     * Each choice starts a new activity on top of this one, so pressing back on a recovery screen
     * returns here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_find_bynum:
                startActivity(new Intent(FindPasswordActivity.this,FindNumPwActivity.class));
                break;
            case R.id.btn_find_byemail:
                startActivity(new Intent(FindPasswordActivity.this,FindEmailPwActivity.class));
                break;

        }
    }
}
