/*
 * Response with a status and a list of reviews. Each review has the reviewer, an int star count,
 * the review text and a long creation time.
 */
package com.alrotix.relax.main.mywallet.bean;

import java.util.List;

public class EmployeeReVeiwBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private FromBean from;
        private int star;
        private String review;
        /**
         * A long, unlike the int timestamps in CouponListBean. EmployeReViewActivity concatenates
         * it into a string before formatting it.
         */
        private long created_at;

        public FromBean getFrom() {
            return from;
        }

        public int getStar() {
            return star;
        }

        public String getReview() {
            return review;
        }

        public long getCreated_at() {
            return created_at;
        }

        /**
         * Holds only the reviewer's display name.
         */
        public static class FromBean {

            private String displayname;

            public String getDisplayname() {
                return displayname;
            }
        }
    }
}
