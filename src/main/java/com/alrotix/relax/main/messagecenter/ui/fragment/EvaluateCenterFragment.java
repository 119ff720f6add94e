package com.alrotix.relax.main.messagecenter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseFragmentWithoutViewPager;
import com.alrotix.relax.main.messagecenter.ui.activity.EvaluateInActivity;
import com.alrotix.relax.main.messagecenter.ui.activity.EvaluateOutActivity;
import com.alrotix.relax.util.LogUtil;

/**
 * Shows two entry rows for evaluations. Tapping the sent row opens EvaluateOutActivity and tapping
 * the received row opens EvaluateInActivity. The lifecycle overrides only add log lines on create
 * and destroy, and initData has nothing to load.
 */
public class EvaluateCenterFragment extends BaseFragmentWithoutViewPager implements View.OnClickListener {

    private RelativeLayout outEvaluate;
    private RelativeLayout receiveEvaluate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs under the evaluation tag, so the fragment's creation and destruction can be traced
        // while it is paged in the message center.
        LogUtil.log("评价", "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("评价", "onDestroy");
    }

    @Override
    public View initview() {
        View view = View.inflate(mContext, R.layout.fragment_evaluate_center, null);
        outEvaluate = (RelativeLayout) view.findViewById(R.id.out_evaluate);
        receiveEvaluate = (RelativeLayout) view.findViewById(R.id.receive_evaluate);


        //给两个入口添加点击事件
        outEvaluate.setOnClickListener(this);
        // Both rows share one listener, and onClick tells them apart by view id.
        receiveEvaluate.setOnClickListener(this);


        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

        // Any id other than these two rows is ignored.
        switch (v.getId()) {
            case R.id.out_evaluate:
                // Opens the screen listing evaluations this user has sent.
                Intent intent1 = new Intent(mContext, EvaluateOutActivity.class);//发出的评价
                startActivity(intent1);

                break;
            case R.id.receive_evaluate:
                // Opens the screen listing evaluations this user has received.
                Intent intent2 = new Intent(mContext, EvaluateInActivity.class);//收到的评价
                startActivity(intent2);

                break;
        }

    }
}
