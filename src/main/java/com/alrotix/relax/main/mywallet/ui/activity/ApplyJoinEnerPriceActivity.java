/*
 * Lets a user ask to join an enterprise by invite code. The join button starts disabled, and a
 * TextWatcher enables it and swaps its background whenever the field holds text. Pressing it shows
 * the progress dialog and sends the trimmed code through RelaxApi.inviteCode. On status 10000 the
 * screen shows a toast and closes; any other status is passed to ErrorCodeHandler.
 */
package com.alrotix.relax.main.mywallet.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.ToastUtil;
import com.alrotix.relax.util.RelaxApi;

/**
 * 申请加入企业账号界面
 */

public class ApplyJoinEnerPriceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView mainTitle;
    private EditText edInviteCode;
    private TextView tvJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_join_ener_price);
        // Pushed here and removed in onDestroy, tying ActivityStack's entry to this screen's
        // lifetime.
        ActivityStack.getInstance().push(this);

        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }


    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("加入企业");
        edInviteCode = (EditText) findViewById(R.id.ed_invite_code);
        tvJoin = (TextView) findViewById(R.id.tv_join);
        // Starts disabled so nothing can be sent until the watcher sees text.
        tvJoin.setEnabled(false);
        btnBack.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        edInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed length, so a code of only spaces enables the button, while
                // onClick trims it to an empty string before sending.
                if (s.length()>0){
                    tvJoin.setEnabled(true);
                    tvJoin.setBackgroundResource(R.drawable.btn_black_bg);
                    // Padding is reset after every background change because setBackgroundResource
                    // can apply the drawable's own padding, which would shift the label between
                    // the two states.
                    tvJoin.setPadding(0,0,0,0);
                }else{
                    tvJoin.setEnabled(false);
                    tvJoin.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvJoin.setPadding(0,0,0,0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_join:
                //先显示进度条
                showProgressBar();
                String inviteCode = edInviteCode.getText().toString().trim();
                // showProgressBar and hideProgressBar are inherited from BaseActivity, and both
                // callback paths below hide the dialog again.
                RelaxApi.getInstance().inviteCode(inviteCode,new OnDownLoadListener<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean commonResponseBean) {
                        handleJoinResponse(commonResponseBean);
                    }

                    public void handleJoinResponse(CommonResponseBean result) {
                        //隐藏进度条
                        hideProgressBar();
                        // A null result only hides the dialog and leaves the screen open with no
                        // message.
                        if (result!=null){
                            // Status 10000 counts as accepted, so the toast shows and the screen
                            // closes; any other status goes to ErrorCodeHandler and the user can
                            // edit the code and retry.
                            if (result.getStatus()==10000){
                                //申请成功
                                ToastUtil.showToast("申请已提交，请耐心等待企业主同意");
                                finish();
                            }else {
                                //申请失败了，直接显示当前错误码对应字段
                                ErrorCodeHandler.showErrorMessage(result.getStatus());
                            }
                        }
                    }

                    // A network failure hides the dialog without a message and leaves the code in
                    // the field for another try.
                    @Override
                    public void onFailed(Exception e) {
                        //隐藏进度条
                        hideProgressBar();
                    }
                });
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
