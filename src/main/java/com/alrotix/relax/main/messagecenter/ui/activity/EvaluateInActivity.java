/*
 * Shows the list of received evaluations on its own screen. After the layout is set, initView
 * shows the back button and a fixed title, then puts a ReceiveEvaluateFragment into the
 * evaluate_in container. Tapping the back button closes the activity.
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
import com.alrotix.relax.main.myevaluate.ui.fragment.ReceiveEvaluateFragment;

/**
 * 收到的评价Activity
 */
public class EvaluateInActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private FrameLayout evaluateIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_in);

        // initView must run after setContentView, because every view it looks up comes from that
        // layout.
        initView();

    }

    private void initView() {
        btnBack = ((ImageView) findViewById(R.id.btn_back));
        btnBack.setVisibility(View.VISIBLE);//返回键

        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("收到的评价");
        mainTitle.setVisibility(View.VISIBLE);

        evaluateIn = (FrameLayout) findViewById(R.id.evaluate_in);

        btnBack.setOnClickListener(this);

        //添加收到的评价的Fragment
        ReceiveEvaluateFragment receiveEvaluateFragment = new ReceiveEvaluateFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the evaluate_in container, so only the
        // received-evaluations list shows there.
        transaction.replace(R.id.evaluate_in, receiveEvaluateFragment);
        transaction.commit();

    }

    /**
     * Only btnBack registers this listener, so no check on the view is needed before finishing.
     */
    @Override
    public void onClick(View v) {
        finish();//直接关闭
    }
}
