/*
 * Shows a contact screen with an email entry and a WeChat entry. The back arrow closes the screen.
 * Tapping either entry copies the text it currently displays to the system clipboard and shows a
 * confirmation toast.
 */
package com.alrotix.relax.main.setting.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.util.ToastUtil;

/**
 * 联系客服
 *
 */

public class ConnectUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private TextView tvEmail;
    private TextView tvWeixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_us);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        // The back arrow is hidden unless made visible here; its click handler only finishes this
        // activity.
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("联系客服");

        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);

        // Both entries share this activity's onClick, which picks the branch by view id.
        tvEmail.setOnClickListener(this);
        tvWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_email:
                // This copies whatever text tvEmail shows at tap time, so changing the layout text
                // changes what the user copies.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tvEmail.getText());
                ToastUtil.showToast("复制成功");
                break;
            // This copies the WeChat entry's text the same way as the email branch, through a
            // fresh clipboard service lookup.
            case R.id.tv_weixin:
                ClipboardManager cmb2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb2.setText(tvWeixin.getText());
                ToastUtil.showToast("复制成功");
                break;
        }
    }
}
