/*
 * Helper sign-up gate screen: when its button is tapped, it reads the user info passed in the
 * "userinfo" extra and routes the user. If an email is bound and active, it goes to helper
 * authentication; if no email is bound, it goes to email binding; otherwise it shows a toast
 * asking the user to activate the email first. Both navigation paths finish this screen, so going
 * back does not return here. The activity registers itself with ActivityStack in onCreate and
 * removes itself in onDestroy.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ToastUtil;

@Deprecated
public class TobeHelperActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView btTobeHelper;
    private UserInfoBean mUserInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_tobe_helper);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        // Null when the extra is absent; onClick then ignores the helper button.
        mUserInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userinfo");
        btnBack = findViewById(R.id.btn_back);
        btTobeHelper = findViewById(R.id.bt_tobe_helper);
        btnBack.setOnClickListener(this);
        btTobeHelper.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_tobe_helper:
                if (mUserInfoBean != null){
                    // Checks run in order: authentication needs both conditions, an empty email
                    // goes to binding whatever the active flag is, and the last branch is reached
                    // only with a non-empty email and an active flag other than 1.
                    if (!TextUtils.isEmpty(mUserInfoBean.getData().getHidden_email()) && mUserInfoBean.getData().getIs_active() == 1){
                        startActivity(new Intent(TobeHelperActivity.this, HelperAuthenticationActivity.class));
                        finish();
                    }else if(TextUtils.isEmpty(mUserInfoBean.getData().getHidden_email())){
                        startActivity(new Intent(TobeHelperActivity.this, BindEmailActivity.class));
                        finish();
                    }else if(mUserInfoBean.getData().getIs_active() != 1){
                        ToastUtil.showToast("请打开邮箱进行激活，才可以成为帮手");
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.isNotificationOn=true;
    }
}
