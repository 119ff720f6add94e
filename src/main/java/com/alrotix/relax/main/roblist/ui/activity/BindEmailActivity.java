/*
 * Lets the user request an email binding. initView wires the back and bind buttons to onClick,
 * which sends the trimmed address to RelaxApi.checkAccount. When a reply arrives, the screen
 * either confirms by toast and closes, or shows the error for the returned status. Pausing the
 * screen also sets the shared AppState.isNotificationOn flag.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mainTitle;
    private ImageView btnBack;
    private EditText edEmial;
    private Button btnBindEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("绑定邮箱");
        edEmial = (EditText) findViewById(R.id.ed_emial);
        btnBindEmail = (Button) findViewById(R.id.btn_bind_email);
        btnBack.setOnClickListener(this);
        btnBindEmail.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including when finish() follows a successful bind, so the flag
        // is set whether or not binding completed.
        AppState.isNotificationOn = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_email:
                // Trimming means input of only spaces counts as empty and never reaches the
                // server.
                String emialAddress = edEmial.getText().toString().trim();
                if (!TextUtils.isEmpty(emialAddress)) {
                    // The reply arrives through this listener. onSuccess casts the payload to
                    // CommonResponseBean and hands it to handleEmailResult.
                    RelaxApi.getInstance().checkAccount(emialAddress, new OnDownLoadListener() {
                        @Override
                        public void onSuccess(Object commonResponseBean) {
                            handleEmailResult((CommonResponseBean) commonResponseBean);
                        }

                        @Override
                        public void onFailed(Exception e) {

                        }

                        public void handleEmailResult(CommonResponseBean result) {
                            // 返回10000时表示正确
                            if (result.getStatus() == 10000) {
                                ToastUtil.showToast("邮件已发送成功，请到邮箱激活");
                                finish();
                            } else {
                                // Any status other than 10000 is passed unchanged to
                                // ErrorCodeHandler, which chooses the text shown. The screen stays
                                // open so the user can try again.
                                ErrorCodeHandler.showErrorMessage(result.getStatus());
                            }
                        }
                    });
                } else {
                    // Empty input is caught locally with a prompt, and no request is made.
                    ToastUtil.showToast("请填写邮箱地址");
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

}
