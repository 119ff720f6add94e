/*
 * Response listing the enterprise's staff. Each entry carries the staff uid as a string, an int
 * state, the user's avatar and display name, int counters and a salary sum string.
 */
package com.alrotix.relax.main.mywallet.bean;

import java.io.Serializable;
import java.util.List;

public class EnterPriceEmployeeListBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable because EnterPriceEmployeListActivity puts whole entries into an Intent extra.
     * Serializing an entry also serializes its user field, so UserBean must stay Serializable as
     * well.
     */
    public static class DataBean implements Serializable {

        private String staff_uid;
        /**
         * EnterPriceEmployeListActivity.stateOf maps 1 and 2 to their own labels and every other
         * value to the pending label.
         */
        private int state;
        private UserBean user;
        private int fetched_amount;
        private int daibi_used_amount;
        private int orders_amount;
        /**
         * A string, while the counters beside it are ints.
         */
        private String salary_sum;
        private int reviewed_amount;

        public String getStaff_uid() {
            return staff_uid;
        }

        public int getState() {
            return state;
        }

        public UserBean getUser() {
            return user;
        }

        public int getFetched_amount() {
            return fetched_amount;
        }

        public int getDaibi_used_amount() {
            return daibi_used_amount;
        }

        public int getOrders_amount() {
            return orders_amount;
        }

        public String getSalary_sum() {
            return salary_sum;
        }

        public int getReviewed_amount() {
            return reviewed_amount;
        }

        public static class UserBean implements Serializable {

            private String avatar;
            private String displayname;

            public String getAvatar() {
                return avatar;
            }

            public String getDisplayname() {
                return displayname;
            }
        }
    }
}
