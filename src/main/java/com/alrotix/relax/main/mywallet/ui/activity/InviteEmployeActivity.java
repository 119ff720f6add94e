/*
 * Sends an invitation to an employee by account name. A TextWatcher enables the invite button and
 * swaps its background whenever the input is non-empty, and disables it when the input is cleared.
 * Tapping invite shows the progress bar and calls RelaxApi.getAccountByName with the trimmed
 * input. Status 10000 shows a confirmation toast and closes the screen; other statuses go to
 * ErrorCodeHandler.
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
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

public class InviteEmployeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView mainTitle;
    private TextView commonButton;
    private EditText edInviteAccount;
    private TextView tvInvite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_employe);
        initView();
    }
    private void initView() {
        btnBack= (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle= (TextView) findViewById(R.id.main_title);
        mainTitle.setText("邀请");
        commonButton= (TextView) findViewById(R.id.common_button);
        commonButton.setText("邀请奖励");
        // The top-right button is labeled but hidden, so the user never sees it.
        commonButton.setVisibility(View.GONE);
        edInviteAccount= (EditText) findViewById(R.id.ed_invite_account);
        tvInvite= (TextView) findViewById(R.id.tv_invite);
        btnBack.setOnClickListener(this);
        commonButton.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        edInviteAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    tvInvite.setEnabled(true);
                    tvInvite.setBackgroundResource(R.drawable.btn_black_bg);
                    // setBackgroundResource can apply the new drawable's padding to the view, so
                    // padding is reset to zero after each swap to keep the button's size steady.
                    tvInvite.setPadding(0,0,0,0);
                }else {
                    tvInvite.setEnabled(false);
                    tvInvite.setBackgroundResource(R.drawable.img_gray_btn_bg);
                    tvInvite.setPadding(0,0,0,0);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_invite:
                showProgressBar();
                // The input is trimmed before sending, so leading and trailing spaces are not part
                // of the account name.
                String account=edInviteAccount.getText().toString().trim();
                RelaxApi.getInstance().getAccountByName(account, new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((CommonResponseBean)object);
                    }

                    public void handleResponse(CommonResponseBean object) {
                        hideProgressBar();
                        if (object!=null){
                            // Status 10000 means the invitation was sent. The toast says it is
                            // waiting for the other party to join, and the screen closes.
                            if (object.getStatus()== 10000){
                                ToastUtil.showToast("邀请已发出，等待对方加入");
                                InviteEmployeActivity.this.finish();
                            }else {
                                ErrorCodeHandler.showErrorMessage(object.getStatus());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                    // A failed request only hides the progress bar. The input stays, so the user
                    // can tap invite again.
                    hideProgressBar();
                    }
                });
                break;
        }

    }
}
