/*
 * Shows the list of sent evaluations on its own screen. After the layout is set, initView shows
 * the back button and a fixed title, then puts a SendEvaluateFragment into the evaluate_out
 * container. Tapping the back button closes the activity.
 */
package com.alrotix.relax.main.messagecenter.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.main.myevaluate.ui.fragment.SendEvaluateFragment;

/**
 * 发出的评价Activity
 */
public class EvaluateOutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private FrameLayout evaluateOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_out);

        // initView must run after setContentView, because every view it looks up comes from that
        // layout.
        initView();

    }

    private void initView() {
        btnBack = ((ImageView) findViewById(R.id.btn_back));
        btnBack.setVisibility(View.VISIBLE);//返回键

        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("发出的评价");
        mainTitle.setVisibility(View.VISIBLE);

        evaluateOut = (FrameLayout) findViewById(R.id.evaluate_out);

        btnBack.setOnClickListener(this);

        //添加发出的评价的Fragment
        SendEvaluateFragment sendEvaluateFragment = new SendEvaluateFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the evaluate_out container, so only the
        // sent-evaluations list shows there.
        transaction.replace(R.id.evaluate_out, sendEvaluateFragment);
        transaction.commit();

    }

    /**
     * Only btnBack registers this listener, so any click here simply ends the screen.
     */
    @Override
    public void onClick(View v) {
        finish();//直接关闭
    }
}
