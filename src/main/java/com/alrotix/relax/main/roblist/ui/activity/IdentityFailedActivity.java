/*
 * Shows a rejected identity review and lets the user go back or try again. The retry button picks
 * its target from the "from" extra: HelperAuthenticationActivity opens IdentityActivity, and any
 * other value opens JobIdentifyActivity. Either way this screen then finishes, so pressing back
 * from the new screen skips it.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.util.ActivityStack;

public class IdentityFailedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBtnBack;
    private Button mBtnIdentifyAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_failed);
        ActivityStack.getInstance().push(this);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnIdentifyAgain = (Button) findViewById(R.id.btn_identify_again);
        mBtnBack.setOnClickListener(this);
        mBtnIdentifyAgain.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_identify_again:
                // HelperAuthenticationActivity sets this extra to its own class name when the
                // identity stage is 3.
                if (getIntent().getStringExtra("from").equals("HelperAuthenticationActivity")) {
                    startActivity(new Intent(this, IdentityActivity.class));
                } else {
                    startActivity(new Intent(this, JobIdentifyActivity.class));
                }
                // Finishing after the start call removes this screen from the stack, so the
                // rejection page is not shown again after the retry screen closes.
                finish();
                break;
        }
    }
}
