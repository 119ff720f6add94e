/*
 * Holds a city's jobs in groups: the list holds Jops entries, each a group name with a job_list of
 * JobListBean entries carrying job_id, job name and url strings.
 */
package com.alrotix.relax.main.homepage.bean;

import java.util.List;

public class JopsOfCityBean {

    private List<Jops> list;

    public List<Jops> getList() {
        return list;
    }

    public void setList(List<Jops> list) {
        this.list = list;
    }

    /**
     * Only the outer list has a setter; the group and job fields are read-only.
     */
    public static class Jops {

        private String group;
        private List<JobListBean> job_list;

        public String getGroup() {
            return group;
        }

        public List<JobListBean> getJob_list() {
            return job_list;
        }

        public static class JobListBean {

            private String job_id;
            private String job;
            private String url;

            public String getJob_id() {
                return job_id;
            }

            public String getJob() {
                return job;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
