/*
 * Holds a reply listing a user's jobs. Each entry is a job_id string and an is_verified int. Its
 * String job_id matches the type of AllJobsResponseBean's id but not UserInfoBean's int job_id.
 */
package com.alrotix.relax.main.roblist.bean;

import java.util.List;

public class UserJobsResponseBean {

    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String job_id;
        private int is_verified;

        public String getJob_id() {
            return job_id;
        }

        public int getIs_verified() {
            return is_verified;
        }
    }
}
