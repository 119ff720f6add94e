/*
 * Lets the user enter an invite code once and then shows who invited them and the reward they got.
 * On creation it reads the cached user info JSON from preferences. If that record already holds an
 * invitor code, it fetches the inviter through RelaxApi and swaps the entry form for a card.
 * Otherwise it shows the form. Submitting a non-empty code sends it for verification, and only a
 * reply status of 10000 leads to the same inviter fetch and card display. The activity registers
 * itself in ActivityStack on create and removes itself on destroy.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.bean.InvitorBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.ErrorCodeHandler;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.alrotix.relax.util.ToastUtil;
import com.lzy.okgo.a.a;

import okhttp3.Call;
import okhttp3.Response;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

    //标题控件
    private ImageView btnBack;
    private TextView mainTitle;
    private EditText edInvitecode;
    private Button commit;
    private LinearLayout linInvitor;
    private CardView cardview;
    private TextView inviter;
    private TextView tvReward;
    /**
     * Parsed from the "userinfo" preference; stays null when that preference is empty, which sends
     * initView down the entry-form branch.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_invite_code);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        // With an empty-string default, a missing preference is handled the same way as an empty
        // one.
        String userInfoString = (String) PreferenceUtil.getPreference("userinfo", "");
        if (!TextUtils.isEmpty(userInfoString)) {
            userInfoBean = GsonUtils.fromJson(userInfoString, UserInfoBean.class);
        }
        btnBack = (ImageView) findViewById(R.id.btn_back);
        mainTitle = (TextView) findViewById(R.id.main_title);
        edInvitecode = (EditText) findViewById(R.id.ed_invitecode);
        commit = (Button) findViewById(R.id.commit);
        mainTitle.setText("邀请码");
        btnBack.setVisibility(View.VISIBLE);

        linInvitor = (LinearLayout) findViewById(R.id.lin_invitor);
        cardview = (CardView) findViewById(R.id.cardview);
        inviter = (TextView) findViewById(R.id.inviter);
        tvReward = (TextView) findViewById(R.id.tv_reward);

        btnBack.setOnClickListener(this);
        commit.setOnClickListener(this);
        //判断是否已经填写过邀请码
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getData().getInvitor_code())) {
            // The user already has a code, so the form is skipped and the inviter is loaded; the
            // card becomes visible only once that request succeeds.
            getUserInvitor();
        } else {
            // No stored code: show the entry form and keep the result card hidden.
            linInvitor.setVisibility(View.VISIBLE);
            cardview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.commit:
                // Trimmed so that input made only of spaces counts as empty and is rejected by
                // upData without a request.
                String invitorCode = edInvitecode.getText().toString().trim();
                upData(invitorCode);
                break;
        }
    }

    private void upData(final String invitorCode) {
        if (TextUtils.isEmpty(invitorCode)) {
            ToastUtil.showToast("请填写邀请码");
        } else {
            // The progress bar is hidden in both onSuccess and onError, so every reply path clears
            // it.
            showProgressBar();
            // Request to ApiUrls.VERIFY_INVITOR, tagged with this activity, carrying the code and
            // an action_type of verify_invitor as parameters.
            com.lzy.okgo.OkGo.b(ApiUrls.VERIFY_INVITOR)
                    .a(this)
                    .a("invitor_code", invitorCode)
                    .a("action_type", "verify_invitor")
                    .a(new a<CommonResponseBean>() {
                        @Override
                        public CommonResponseBean convertSuccess(Response response) throws Exception {
                            // Turns the raw response body into a CommonResponseBean; onSuccess
                            // receives the parsed bean.
                            return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
                        }

                        @Override
                        public void onSuccess(CommonResponseBean bean, Call call, Response response) {
                            int status = bean.getStatus();
                            // Every status passes through handleLoginError first, before the
                            // success check below.
                            ActivityStack.getInstance().handleLoginError(status);
                            // 10000 is the only status treated as accepted; on it the inviter is
                            // fetched so the card can replace the form.
                            if (status == 10000) {
                                ToastUtil.showToast("提交成功");
                                getUserInvitor();
                            } else {    //提交失败
                                // Any other status is turned into a user message by
                                // ErrorCodeHandler.
                                ErrorCodeHandler.showErrorMessage(bean.getStatus());
                            }
                            hideProgressBar();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * 获取邀请码信息
     */
    private void getUserInvitor() {
        // The listener receives an untyped response that is cast straight to InvitorBean, so
        // getInvitor must deliver that type.
        RelaxApi.getInstance().getInvitor(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object response) {
                InvitorBean invitorBean = (InvitorBean) response;
                showInvitor(invitorBean);
            }

            @Override
            public void onFailed(Exception e) {

            }

            // Hides the form, shows the card and adds the R币 unit to the reward, e.g. a
            // reward_daibi of "5" displays as "5R币".
            private void showInvitor(InvitorBean invitorBean) {
                linInvitor.setVisibility(View.GONE);
                cardview.setVisibility(View.VISIBLE);
                String displayname = invitorBean.getData().getDisplay_name();
                String rewardDaibi = invitorBean.getData().getReward_daibi();
                inviter.setText(displayname);
                tvReward.setText(rewardDaibi + "R币");
            }
        });
    }
}
