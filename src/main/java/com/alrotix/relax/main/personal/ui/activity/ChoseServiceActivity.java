/*
 * Shows a service-selection screen with a switch for taking orders, two rows that open job lists
 * split by need_auth, and an invite-code row that opens only at a set verification stage. Flipping
 * the switch shows the iLoad animation and calls a RelaxApi method. Only when that call succeeds
 * is the switch moved and the new "can_service" value saved to preferences. onResume fetches all
 * jobs and the user's jobs into two fields, and the job rows do nothing until both are loaded.
 * getUserIdentifyJobs merges the two lists by job id, and getDataFromUserIdentifyJobsList keeps
 * the entries with a given need_auth; the result goes to the next screen as an Intent extra.
 */
package com.alrotix.relax.main.personal.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.bean.AllJobsResponseBean;
import com.alrotix.relax.main.roblist.bean.UserIdentifyJobsBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.bean.UserJobsResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.InviteCodeActivity;
import com.alrotix.relax.main.roblist.ui.activity.PrimarySeverActivity;
import com.alrotix.relax.main.roblist.ui.activity.ProServerActivity;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;

import java.util.ArrayList;

/**
 * The activity is its own click listener; onClick dispatches on view id for the back button and
 * the three rows.
 */
@Deprecated
public class ChoseServiceActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rePrimaryService;
    private RelativeLayout reProService;
    private RelativeLayout reFillInvitecode;
    private TextView mainTitle;
    private ImageView btnBack;
    /**
     * Filled by getAllJobs on each resume. It is null until the first successful response, and a
     * failed request keeps whatever list was there before.
     */
    private ArrayList<AllJobsResponseBean.DataBean> allJobsList;
    /**
     * Filled by getUserJobs on each resume, with the same null and failure behaviour as
     * allJobsList.
     */
    private ArrayList<UserJobsResponseBean.DataBean> userJobsList;
    private SwitchView switchbutton;
    /**
     * Its background must be an AnimationDrawable, because every switch handler casts it to one to
     * start or stop the loading animation.
     */
    private ImageView iLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_service);
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setText("选择服务");
        rePrimaryService = (RelativeLayout) findViewById(R.id.re_primary_service);
        reProService = (RelativeLayout) findViewById(R.id.re_pro_service);
        reFillInvitecode = (RelativeLayout) findViewById(R.id.re_fill_invitecode);
        switchbutton = (SwitchView) findViewById(R.id.switchbutton);
        iLoad = (ImageView) findViewById(R.id.i_load);//接单状态点击变化动效的图片背景


        btnBack.setOnClickListener(this);
        rePrimaryService.setOnClickListener(this);
        reProService.setOnClickListener(this);
        reFillInvitecode.setOnClickListener(this);
        // Defaults to true when nothing has been saved, so a first launch shows the switch as on.
        boolean canService = (boolean) PreferenceUtil.getPreference("can_service", true); // 是否可接单
        switchbutton.setOpened(canService);
        // Each handler starts the loading animation before its request, then stops it and hides
        // iLoad on both success and failure, so a pending request shows as a running animation.
        switchbutton.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                iLoad.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) iLoad.getBackground();
                animationDrawable.start();
                // Turning on calls cancelAccount. The response is cast to CommonResponseBean but
                // none of its fields are read, so any successful callback counts as success.
                RelaxApi.getInstance().cancelAccount(new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleServiceOn((CommonResponseBean) object);
                    }

                    // On failure the animation stops, iLoad is hidden and "can_service" keeps its
                    // old value.
                    @Override
                    public void onFailed(Exception e) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iLoad.getBackground();
                        animationDrawable.stop();
                        iLoad.setVisibility(View.GONE);
                        showToast("网络异常，请稍后重试");
                    }

                    public void handleServiceOn(CommonResponseBean bean) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iLoad.getBackground();
                        animationDrawable.stop();
                        iLoad.setVisibility(View.GONE);
                        // Moving the switch and then storing true keeps the switch and the
                        // "can_service" preference in step; the next onCreate reads this value
                        // back.
                        switchbutton.toggleSwitch(true);
                        PreferenceUtil.putPreference("can_service", true);
                    }
                });

            }

            @Override
            public void toggleToOff(SwitchView view) {
                iLoad.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) iLoad.getBackground();
                animationDrawable.start();
                // Turning off calls logoutAccount and follows the on path, using false instead of
                // true.
                RelaxApi.getInstance().logoutAccount(new OnDownLoadListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleServiceOff((CommonResponseBean) object);
                    }

                    // As on the on path, a failure leaves the saved preference unchanged.
                    @Override
                    public void onFailed(Exception e) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iLoad.getBackground();
                        animationDrawable.stop();
                        iLoad.setVisibility(View.GONE);
                        showToast("网络异常，请稍后重试");
                    }

                    public void handleServiceOff(CommonResponseBean bean) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iLoad.getBackground();
                        animationDrawable.stop();
                        iLoad.setVisibility(View.GONE);
                        switchbutton.toggleSwitch(false);
                        PreferenceUtil.putPreference("can_service", false);
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes both lists when the user comes back from the job
        // screens.
        initData();
    }

    private void initData() {
        // The two requests run independently and either may finish first; onClick needs both
        // fields to be non-null.
        RelaxApi.getInstance().getAllJobs(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object obj) {
                storeAllJobs((AllJobsResponseBean) obj);
            }

            // The empty failure handler leaves allJobsList as it was, so the primary and pro rows
            // stay inert if it was never loaded.
            @Override
            public void onFailed(Exception e) {

            }

            public void storeAllJobs(AllJobsResponseBean responseBean) {
                // Replaces the whole list with the response data. If getData returns null, the
                // rows stay inert again.
                allJobsList = (ArrayList<AllJobsResponseBean.DataBean>) responseBean.getData();
            }
        });
        RelaxApi.getInstance().getUserJobs(new OnDownLoadListener() {
            @Override
            public void onSuccess(Object obj) {
                storeUserJobs((UserJobsResponseBean) obj);
            }

            @Override
            public void onFailed(Exception e) {

            }

            public void storeUserJobs(UserJobsResponseBean responseBean) {
                userJobsList = (ArrayList<UserJobsResponseBean.DataBean>) responseBean.getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_primary_service:
                // Both lists must be loaded; otherwise the click is ignored and no message is
                // shown.
                if (userJobsList != null) {
                    if (allJobsList != null) {
                        ArrayList<UserIdentifyJobsBean> list = getUserIdentifyJobs(userJobsList, allJobsList);
                        // Jobs whose need_auth equals "0" go to PrimarySeverActivity under the
                        // "primary" extra.
                        ArrayList<UserIdentifyJobsBean> primaryList = getDataFromUserIdentifyJobsList("0", list);
                        Intent intent = new Intent(ChoseServiceActivity.this, PrimarySeverActivity.class);
                        intent.putExtra("primary", primaryList);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.re_pro_service:
                if (userJobsList != null) {
                    if (allJobsList != null) {
                        ArrayList<UserIdentifyJobsBean> list = getUserIdentifyJobs(userJobsList, allJobsList);
                        // The pro row does the same with "1" and the "pro" extra, opening
                        // ProServerActivity.
                        ArrayList<UserIdentifyJobsBean> proList = getDataFromUserIdentifyJobsList("1", list);
                        Intent intent = new Intent(ChoseServiceActivity.this, ProServerActivity.class);
                        intent.putExtra("pro", proList);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.re_fill_invitecode:
                // With no cached "userinfo" the default is an empty string, so userInfoBean or its
                // data may be null; that case shows the waiting toast.
                String userInfo = (String) PreferenceUtil.getPreference("userinfo", "");
                UserInfoBean userInfoBean = GsonUtils.fromJson(userInfo, UserInfoBean.class);
                // Only verify_stage 4 opens InviteCodeActivity; any other stage shows the waiting
                // toast.
                if (userInfoBean != null && userInfoBean.getData() != null
                        && userInfoBean.getData().getVerify_stage() == 4) {
                    Intent intent = new Intent(ChoseServiceActivity.this, InviteCodeActivity.class);
                    startActivity(intent);
                } else {
                    showToast("请等待至服务者身份审核通过");
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Builds one UserIdentifyJobsBean per entry of allJobs, copying id, name, need_auth and hint,
     * in allJobs order. It then sets is_verified, for each user job, on every bean whose job_id
     * matches. Example: all jobs "3" (need_auth "0") and "5" (need_auth "1") plus one user job "5"
     * give two beans. Only bean "5" gets is_verified from the user job, and bean "3" keeps the
     * bean's default. User jobs with no matching id are dropped. If the same id appears twice
     * among user jobs, the later entry wins.
     */
    private ArrayList<UserIdentifyJobsBean> getUserIdentifyJobs(ArrayList<UserJobsResponseBean.DataBean> userJobs,
                                                                ArrayList<AllJobsResponseBean.DataBean> allJobs) {
        ArrayList<UserIdentifyJobsBean> temp = new ArrayList<>();
        for (int i = 0; i < allJobs.size(); i++) {
            UserIdentifyJobsBean userIdentifyJobsBean = new UserIdentifyJobsBean();
            userIdentifyJobsBean.setJob_id(allJobs.get(i).getId());
            userIdentifyJobsBean.setJob_name(allJobs.get(i).getName());
            userIdentifyJobsBean.setNeed_auth(allJobs.get(i).getNeed_auth());
            userIdentifyJobsBean.setJob_hint(allJobs.get(i).getHint());
            temp.add(userIdentifyJobsBean);
        }
        // The inner loop does not stop at the first match, so every bean sharing that job id is
        // updated.
        for (int i = 0; i < userJobs.size(); i++) {
            String stringJobId = userJobs.get(i).getJob_id();
            for (int j = 0; j < temp.size(); j++) {
                if (temp.get(j).getJob_id().equals(stringJobId)) {
                    temp.get(j).setIs_verified(userJobs.get(i).getIs_verified());
                }
            }
        }
        return temp;
    }

    /**
     * Returns a new list of the beans whose need_auth string equals primary, keeping their order.
     * With the example above, "0" yields bean "3" and "1" yields bean "5". An empty result is
     * still passed to the next screen.
     */
    private ArrayList<UserIdentifyJobsBean> getDataFromUserIdentifyJobsList(String primary,
                                                                            ArrayList<UserIdentifyJobsBean> list) {
        ArrayList<UserIdentifyJobsBean> temp = new ArrayList<>();
        for (UserIdentifyJobsBean userIdentifyJobsBean : list) {
            if (userIdentifyJobsBean.getNeed_auth().equals(primary)) {
                temp.add(userIdentifyJobsBean);
            }
        }
        return temp;
    }
}
