/*
 * A reply carrying a status code and a data block with a display name and a reward amount.
 */
package com.alrotix.relax.main.roblist.bean;

public class InvitorBean {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String display_name;
        /**
         * reward_daibi is kept as a String, so any arithmetic on it needs parsing first.
         */
        private String reward_daibi;

        public String getDisplay_name() {
            return display_name;
        }

        public String getReward_daibi() {
            return reward_daibi;
        }
    }
}
