/*
 * Runs two requests in sequence, all jobs and then the user's jobs, and only when both succeed
 * builds the list for the primary-service screen and starts that screen from the application
 * context. For each job whose need_auth is "0" it makes a UserIdentifyJobsBean with the job's id,
 * name and creation time, and copies the verification state from the user's record of the same
 * job.
 */
package com.alrotix.relax.util;

import android.content.Intent;

import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.roblist.bean.AllJobsResponseBean;
import com.alrotix.relax.main.roblist.bean.UserIdentifyJobsBean;
import com.alrotix.relax.main.roblist.bean.UserJobsResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;
import com.alrotix.relax.main.roblist.ui.activity.PrimarySeverActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Next step of the first helper application: loads all jobs and the user's own, then opens the
 * choice of primary services (need_auth "0") in its first-application mode. A failed load opens
 * nothing.
 */
public class JobsManager {
    private static JobsManager instance;

    private JobsManager() {
    }

    public static JobsManager getInstance() {
        if (instance == null) {
            instance = new JobsManager();
        }
        return instance;
    }

    public void loadJobs() {
        RelaxApi.getInstance().getAllJobs(new OnDownLoadListener<AllJobsResponseBean>() {
            @Override
            public void onSuccess(final AllJobsResponseBean allJobs) {
                RelaxApi.getInstance().getUserJobs(new OnDownLoadListener<UserJobsResponseBean>() {
                    @Override
                    public void onSuccess(UserJobsResponseBean userJobs) {
                        openPrimaryServices(allJobs.getData(), userJobs.getData());
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    private void openPrimaryServices(List<AllJobsResponseBean.DataBean> allJobs, List<UserJobsResponseBean.DataBean> userJobs) {
        ArrayList<UserIdentifyJobsBean> primaryList = new ArrayList<>();
        for (AllJobsResponseBean.DataBean job : allJobs) {
            // "0".equals also skips jobs whose need_auth is null.
            if (!"0".equals(job.getNeed_auth())) {
                continue;
            }
            UserIdentifyJobsBean bean = new UserIdentifyJobsBean();
            bean.setJob_id(job.getId());
            bean.setJob_name(job.getName());
            bean.setCreated_at(job.getCreated_at());
            // Every user record is scanned, so when two share a job id the last one's state wins;
            // for a job the user has no record of, is_verified is never set here.
            for (UserJobsResponseBean.DataBean userJob : userJobs) {
                if (job.getId().equals(userJob.getJob_id())) {
                    bean.setIs_verified(userJob.getIs_verified());
                }
            }
            // With jobs A (need_auth "0") and B ("1") and a user record for A, the list holds only
            // A, carrying that record's is_verified.
            primaryList.add(bean);
        }
        Intent intent = new Intent(RelaxApp.getContext(), PrimarySeverActivity.class);
        intent.putExtra("first", "first");
        intent.putExtra("primary", primaryList);
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RelaxApp.getContext().startActivity(intent);
    }
}
