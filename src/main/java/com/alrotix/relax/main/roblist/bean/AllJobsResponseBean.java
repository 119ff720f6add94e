/*
 * Holds a job-list reply: a status code and a list of job entries. Each entry keeps its id, name,
 * need_auth, hint, daibi and created_at as strings. The class has no setters or constructor, so
 * its fields are filled only from outside the class, such as by a reflection-based JSON mapper.
 */
package com.alrotix.relax.main.roblist.bean;

import java.util.List;

public class AllJobsResponseBean {

    private List<DataBean> data;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String id;
        private String name;
        /**
         * need_auth is a String, not a boolean, so whoever reads it has to interpret its value.
         */
        private String need_auth;
        private String hint;
        private String daibi;
        private String created_at;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNeed_auth() {
            return need_auth;
        }

        public String getHint() {
            return hint;
        }

        public String getDaibi() {
            return daibi;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
