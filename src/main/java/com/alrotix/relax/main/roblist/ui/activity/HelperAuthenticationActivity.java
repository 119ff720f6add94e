/*
 * Shows a helper's verification screen. It has five rows whose status texts and two red dots come
 * from the server, and tapping a row opens the matching step. Every onResume reloads user info,
 * which sets the basic and identity status texts and the two stage fields that onClick branches
 * on. In parallel it fetches the all-jobs and user-jobs lists and zips them, merging them into
 * UserIdentifyJobsBean items and splitting those by need_auth into primary ("0") and professional
 * ("1") lists. Back on the main thread, each list's red dot turns on when one of its jobs was
 * created within the last 30 days and has no stored preference under its id. The raw lists kept
 * from that load are merged again in onClick to pass a list to the next screen, so the job rows do
 * nothing until the first load finishes.
 */
package com.alrotix.relax.main.roblist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.global.AppState;
import com.alrotix.relax.main.personal.ui.activity.PersonInfoActivity;
import com.alrotix.relax.main.roblist.bean.AllJobsResponseBean;
import com.alrotix.relax.main.roblist.bean.UserIdentifyJobsBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.bean.UserJobsResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.PreferenceUtil;
import com.alrotix.relax.util.RelaxApi;
import com.lzy.okgo.OkGo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.math.BigInteger;
import java.util.ArrayList;

public class HelperAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private RelativeLayout linPerinfo;
    private TextView tvState1;
    private RelativeLayout linIdentity;
    private TextView tvState2;
    private RelativeLayout linPrimaryServer;
    private TextView tvState3;
    private RelativeLayout linHighServer;
    private TextView tvState4;
    private RelativeLayout linInvitecode;
    private TextView tvState5;
    /**
     * Raw lists from the last successful zipped load. They are null until then, and onClick
     * ignores taps on the job rows while either is null.
     */
    private ArrayList<UserJobsResponseBean.DataBean> userJobsList;
    private ArrayList<AllJobsResponseBean.DataBean> allJobsList;
    /**
     * Identity stage from user info. It stays 0 until that call succeeds, and 0 matches no case in
     * onClick, so the identity row does nothing until then.
     */
    private int mIdentityStage;
    private ArrayList<AllJobsResponseBean.DataBean> primaryJobList = new ArrayList<>();
    private ArrayList<AllJobsResponseBean.DataBean> proJobList = new ArrayList<>();
    /**
     * Red dots for the primary and professional rows; only the job-list consumer in initData
     * changes their visibility.
     */
    private ImageView primaryRedPoint;
    private ImageView proRedPoint;
    /**
     * Worker verify stage from user info. onClick opens the professional and invite rows only when
     * it is 4, so before the info loads (value 0) they show the waiting toast instead.
     */
    private int mWorkerVerifyStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_authentication);
        ActivityStack.getInstance().push(this);
        initView();
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that coming back from a verification screen refreshes the stage
        // texts and red dots.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.isNotificationOn = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        linPerinfo = (RelativeLayout) findViewById(R.id.lin_perinfo);
        tvState1 = (TextView) findViewById(R.id.tv_state1);
        linIdentity = (RelativeLayout) findViewById(R.id.lin_identity);
        tvState2 = (TextView) findViewById(R.id.tv_state2);
        linPrimaryServer = (RelativeLayout) findViewById(R.id.lin_primary_server);
        tvState3 = (TextView) findViewById(R.id.tv_state3);
        linHighServer = (RelativeLayout) findViewById(R.id.lin_high_server);
        tvState4 = (TextView) findViewById(R.id.tv_state4);
        linInvitecode = (RelativeLayout) findViewById(R.id.lin_invitecode);
        tvState5 = (TextView) findViewById(R.id.tv_state5);
        primaryRedPoint = (ImageView) findViewById(R.id.primary_red_point);
        proRedPoint = (ImageView) findViewById(R.id.pro_red_point);
    }

    private void initControl() {
        btnBack.setOnClickListener(this);
        linPerinfo.setOnClickListener(this);
        linIdentity.setOnClickListener(this);
        linPrimaryServer.setOnClickListener(this);
        linHighServer.setOnClickListener(this);
        linInvitecode.setOnClickListener(this);
    }

    /**
     * Starts two independent loads: user info, which fills the stage fields, and the combined job
     * lists, which fill the red dots. The progress bar is hidden when the job lists arrive or
     * when their load fails.
     */
    private void initData() {
        showProgressBar();
        //初始化用户信息
        RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean object) {
                // A null data object leaves the status texts and both stage fields as they were,
                // and a failed call is ignored the same way, so the previous values remain.
                UserInfoBean.DataBean bean = object.getData();
                if (bean != null) {
                    int basis_verify_stage = bean.getBasis_verify_stage();
                    setStage(tvState1, basis_verify_stage);
                    mIdentityStage = bean.getIdentity_verify_stage();
                    setStage(tvState2, mIdentityStage);
                    mWorkerVerifyStage = bean.getVerify_stage();
                }
            }

            @Override
            public void downDataFailed(Exception exception) {

            }
        });

        //开启多线程下载数据
        Observable.zip(Observable
                .create(new ObservableOnSubscribe<AllJobsResponseBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<AllJobsResponseBean> e) throws Exception {
                        try {
                            // Runs on the io scheduler set by subscribeOn below; the response body
                            // string is parsed into AllJobsResponseBean and emitted once.
                            AllJobsResponseBean allJobsResponseBean = GsonUtils.fromJson(OkGo
                                    .a(ApiUrls.ALL_JOBS_URL)//
                                    .a(this)//
                                    .j()//
                                    .body().string(), AllJobsResponseBean.class);
                            e.onNext(allJobsResponseBean);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A failure becomes onError, which ends the zip and reaches the error
                            // consumer at the end of initData, so the progress bar is still
                            // hidden.
                            if (!e.isDisposed()) e.onError(ex);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                Observable.create(new ObservableOnSubscribe<UserJobsResponseBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserJobsResponseBean> e) throws Exception {
                        try {
                            UserJobsResponseBean userJobsResponseBean = GsonUtils.fromJson(OkGo
                                    .a(ApiUrls.USER_JOBS_URL)//
                                    .a(this)//
                                    .j()//
                                    .body().string(), UserJobsResponseBean.class);
                            // The user's own jobs are fetched the same way on another io thread;
                            // zip waits for one item from each source before calling apply.
                            e.onNext(userJobsResponseBean);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (!e.isDisposed()) e.onError(ex);
                        }                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                new BiFunction<AllJobsResponseBean, UserJobsResponseBean, ArrayList<ArrayList<UserIdentifyJobsBean>>>() {
                    @Override
                    public ArrayList<ArrayList<UserIdentifyJobsBean>> apply(AllJobsResponseBean allJobsResponseBean, UserJobsResponseBean userJobsResponseBean) throws Exception {
                        // Runs on the io thread of whichever source emits second. The raw lists
                        // are kept in fields so onClick can merge them again later without a new
                        // request.
                        allJobsList = (ArrayList<AllJobsResponseBean.DataBean>) allJobsResponseBean.getData();
                        userJobsList = (ArrayList<UserJobsResponseBean.DataBean>) userJobsResponseBean.getData();
                        //合并AllJobs和UserJobs
                        ArrayList<UserIdentifyJobsBean> arrayList = getUserIdentifyJobs(userJobsList, allJobsList);
                        //过滤出首要职业和专业列表
                        ArrayList<UserIdentifyJobsBean> primaryList = getDataFromUserIdentifyJobsList("0", arrayList);
                        // Jobs whose need_auth is neither "0" nor "1" end up in neither list.
                        ArrayList<UserIdentifyJobsBean> proList = getDataFromUserIdentifyJobsList("1", arrayList);
                        // The primary list goes at index 0 and the professional list at index 1;
                        // the consumer reads them back by those positions.
                        ArrayList<ArrayList<UserIdentifyJobsBean>> lists = new ArrayList<>();
                        lists.add(primaryList);
                        lists.add(proList);
                        return lists;
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<ArrayList<UserIdentifyJobsBean>>>() {
                    @Override
                    public void accept(ArrayList<ArrayList<UserIdentifyJobsBean>> lists) throws Exception {
                        final ArrayList<UserIdentifyJobsBean> primaryList = lists.get(0);
                        final ArrayList<UserIdentifyJobsBean> proList = lists.get(1);
                        // The labelled loop lets the first match leave at once, so later jobs
                        // cannot reset the dot to GONE. If the list is empty, the dot keeps
                        // whatever visibility it had before.
                        primaryLoop:
                        for (UserIdentifyJobsBean bean : primaryList) {
                            // Appending "000" turns a seconds timestamp into milliseconds, e.g.
                            // "1500000000" becomes 1500000000000.
                            BigInteger createTime = new BigInteger(bean.getCreated_at() + "000");
                            // 30 days in milliseconds: 30*24*60*60*1000 = 2,592,000,000. The long
                            // cast is needed because this exceeds the int maximum of
                            // 2,147,483,647.
                            BigInteger oneMonth = BigInteger.valueOf((long) 30 * 24 * 60 * 60 * 1000);
                            BigInteger nowTime = BigInteger.valueOf(System.currentTimeMillis());
                            BigInteger startTime = nowTime.subtract(oneMonth);
                            // BigInteger.compareTo returns exactly -1, 0 or 1. -1 means the window
                            // start is earlier than the creation time, i.e. the job was created
                            // within the last 30 days.
                            int compareTo = startTime.compareTo(createTime);
                            switch (compareTo) {
                                case -1:
                                    String jobId = bean.getJob_id();
                                    // A recent job whose id has a stored preference hides the dot,
                                    // and the loop goes on. The first recent job without one shows
                                    // the dot and stops the loop.
                                    boolean hasId = PreferenceUtil.hasPreference(jobId);
                                    if (hasId) {
                                        primaryRedPoint.setVisibility(View.GONE);
                                    } else {
                                        primaryRedPoint.setVisibility(View.VISIBLE);
                                        break primaryLoop;
                                    }
                                    break;
                                // A job created exactly 30 days ago, or earlier, hides the dot.
                                // Unless a recent job without a preference broke out first, the
                                // last job checked decides the dot's final state.
                                case 0:
                                    primaryRedPoint.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    primaryRedPoint.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        // Same rule for the professional list and its dot.
                        proLoop:
                        for (UserIdentifyJobsBean bean : proList) {
                            BigInteger createTime = new BigInteger(bean.getCreated_at() + "000");
                            BigInteger oneMonth = BigInteger.valueOf((long) 30 * 24 * 60 * 60 * 1000);
                            BigInteger nowTime = BigInteger.valueOf(System.currentTimeMillis());
                            BigInteger startTime = nowTime.subtract(oneMonth);
                            int compareTo = startTime.compareTo(createTime);
                            switch (compareTo) {
                                case -1:
                                    String jobId = bean.getJob_id();
                                    boolean hasId = PreferenceUtil.hasPreference(jobId);
                                    if (hasId) {
                                        proRedPoint.setVisibility(View.GONE);
                                    } else {
                                        proRedPoint.setVisibility(View.VISIBLE);
                                        break proLoop;
                                    }
                                    break;
                                case 0:
                                    proRedPoint.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    proRedPoint.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        // Hidden only after both dots are set; the user-info request does not
                        // touch the progress bar.
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Either request failing lands here, leaving both dots and the stored
                        // lists as they were.
                        hideProgressBar();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.lin_perinfo://个人信息
                startActivity(new Intent(this, PersonInfoActivity.class));
                break;
            case R.id.lin_identity://身份认证
                // Stages 1 and 4 both open the upload screen. Stage 5, or any other value, opens
                // nothing.
                switch (mIdentityStage) {
                    case 1://待上传资料
                        intent = new Intent(this, IdentityActivity.class);
                        startActivity(intent);
                        break;
                    case 2://审核中
                        intent = new Intent(this, IdentifyingActivity.class);
                        startActivity(intent);
                        break;
                    case 3://审核被拒
                        intent = new Intent(this, IdentityFailedActivity.class);
                        // IdentityFailedActivity compares this extra to decide that its retry
                        // button opens IdentityActivity instead of JobIdentifyActivity.
                        intent.putExtra("from", "HelperAuthenticationActivity");
                        startActivity(intent);
                        break;
                    case 4://审核通过
                        intent = new Intent(this, IdentityActivity.class);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.lin_primary_server://首要职业
                // The merge is rebuilt from the stored raw lists on every tap; until the first
                // zipped load succeeds, the tap is ignored.
                if (userJobsList == null || allJobsList == null)
                    break;
                //合并AllJobs和UserJobs
                ArrayList<UserIdentifyJobsBean> arrayList = getUserIdentifyJobs(userJobsList, allJobsList);
                //过滤出首要职业列表
                ArrayList<UserIdentifyJobsBean> primaryList = getDataFromUserIdentifyJobsList("0", arrayList);
                intent = new Intent(this, PrimarySeverActivity.class);
                intent.putExtra("primary", primaryList);
                startActivity(intent);
                break;
            case R.id.lin_high_server:// 高级职业
                // The stage check comes first and returns, so before approval the toast shows even
                // when the job lists are missing.
                if (mWorkerVerifyStage != 4) {
                    showToast("请等待至服务者身份审核通过");
                    return;
                }
                if (userJobsList == null || allJobsList == null)
                    break;
                //合并AllJobs和UserJobs
                ArrayList<UserIdentifyJobsBean> arrayList1 = getUserIdentifyJobs(userJobsList, allJobsList);
                //过滤出专业列表
                ArrayList<UserIdentifyJobsBean> proList = getDataFromUserIdentifyJobsList("1", arrayList1);
                intent = new Intent(this, ProServerActivity.class);
                intent.putExtra("pro", proList);
                startActivity(intent);
                break;
            case R.id.lin_invitecode:// 邀请码
                if (mWorkerVerifyStage != 4) {
                    showToast("请等待至服务者身份审核通过");
                    return;
                }
                intent = new Intent(this, InviteCodeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 填充显示数据
     */
    private void setStage(TextView tv, int i) {
        // Stage 1 clears the text. Values outside 1 to 5 leave the text unchanged.
        switch (i) {
            case 1://待上传资料
                tv.setText("");
                break;
            case 2://审核中
                tv.setText("审核中");
                break;
            case 3://审核被拒
                tv.setText("审核被拒接");
                break;
            case 4://审核通过
                tv.setText("审核通过");
                // Only stage 4 changes the text color.
                tv.setTextColor(ContextCompat.getColor(this, R.color.verify_done));
                break;
            case 5://黑名单
                tv.setText("黑名单");
                break;
        }
    }

    /**
     * 合并AllJobsResponseBean和UserJobsResponseBean
     * 返回一个ArrayList<UserIdentifyJobsBean>列表
     *
     * @param data1 UserJobsResponseBean
     * @param data2 AllJobsResponseBean
     * @return ArrayList<UserIdentifyJobsBean>
     *
     */
    private ArrayList<UserIdentifyJobsBean> getUserIdentifyJobs(ArrayList<UserJobsResponseBean.DataBean> data1, ArrayList<AllJobsResponseBean.DataBean> data2) {
        // Builds one merged bean per all-jobs entry, in that list's order, then copies is_verified
        // from each user job onto every merged bean with the same job id. User jobs whose id
        // matches no job are dropped, and if two user jobs share an id the later one's value wins.
        // With 10 jobs and 3 user jobs the inner comparison runs 30 times.
        ArrayList<UserIdentifyJobsBean> arrayList = new ArrayList<>();
        for (int i = 0; i < data2.size(); i++) {
            UserIdentifyJobsBean bean = new UserIdentifyJobsBean();
            bean.setJob_id(data2.get(i).getId());
            bean.setJob_name(data2.get(i).getName());
            bean.setNeed_auth(data2.get(i).getNeed_auth());
            bean.setJob_hint(data2.get(i).getHint());
            bean.setCreated_at(data2.get(i).getCreated_at());
            bean.setDaibi(data2.get(i).getDaibi());
            arrayList.add(bean);
        }
        for (int j = 0; j < data1.size(); j++) {
            String job_id1 = data1.get(j).getJob_id();
            for (int k = 0; k < arrayList.size(); k++) {
                String job_id2 = arrayList.get(k).getJob_id();
                if (job_id2.equals(job_id1)) {
                    arrayList.get(k).setIs_verified(data1.get(j).getIs_verified());
                }
            }
        }
        return arrayList;
    }

    /**
     * 从合并UserJobsResponseBean和AllJobsResponseBean
     * 获得的list中过滤出列表
     * 参数needAuth为"0"，就过滤出首要职业列表
     * 为"1"就过滤出专业列表
     * @param needAuth "0" or "1"
     * @return list
     */
    private ArrayList<UserIdentifyJobsBean> getDataFromUserIdentifyJobsList(String needAuth, ArrayList<UserIdentifyJobsBean> arrayList) {
        ArrayList<UserIdentifyJobsBean> primaryList = new ArrayList<>();
        for (UserIdentifyJobsBean bean : arrayList) {
            // Keeps the merged order. need_auth is compared as a whole string, so only an exact
            // "0" or "1" is selected by the two callers.
            if (bean.getNeed_auth().equals(needAuth)) {
                primaryList.add(bean);
            }
        }
        return primaryList;
    }
}
