/*
 * Shows a fixed screen for an identity review that is still in progress; the helper screen opens
 * it when the identity stage is 2. Its only control is the back button, and it pushes itself onto
 * ActivityStack on create and removes itself on destroy.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.util.ActivityStack;

public class IdentifyingActivity extends BaseActivity{

    private ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_identifying);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
