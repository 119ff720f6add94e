/*
 * Holds the enterprise-information result that RelaxApi.getEnterpriseInfo hands to
 * ApplyEnterPriceActivity. It has an outer envelope of data, info, status and total, and a nested
 * DataBean with the enterprise's names, license fields, image lists, review stage and rejection
 * reason. The activity reads only getData, getVerify_stage and getRejected_reason. Every other
 * member is a plain get/set pair with no checks or defaults.
 */
package com.alrotix.relax.main.mywallet.bean;

import java.util.List;

/**
 * 该对象作用：拿到企业信息
 */

public class EnterPriceInfoBean {

    /**
     * Null when no enterprise record came back; the activity then leaves its layout as it was.
     */
    private DataBean data;
    private String info;
    private int status;
    private int total;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class DataBean {

        private String ent_name;
        private String ent_name_short;
        private String ent_license;
        private String ent_lp_sn;
        /**
         * Both image lists are kept by reference exactly as given, since the setters do not copy
         * them, and their getters return null until set.
         */
        private List<String> ent_license_images;
        private List<String> ent_lp_sn_images;
        /**
         * Shown as-is in the activity's reject panel, and only when the stage is "3".
         */
        private String rejected_reason;

        public String getVerify_stage() {
            return verify_stage;
        }

        public void setVerify_stage(String verify_stage) {
            this.verify_stage = verify_stage;
        }

        /**
         * Review stage as a string; ApplyEnterPriceActivity switches on it with cases "1" to "5",
         * and any other value leaves the screen as initialized.
         */
        private String verify_stage;

        public String getRejected_reason() {
            return rejected_reason;
        }

        public void setRejected_reason(String rejected_reason) {
            this.rejected_reason = rejected_reason;
        }

        public String getEnt_name() {
            return ent_name;
        }

        public void setEnt_name(String ent_name) {
            this.ent_name = ent_name;
        }

        public String getEnt_name_short() {
            return ent_name_short;
        }

        public void setEnt_name_short(String ent_name_short) {
            this.ent_name_short = ent_name_short;
        }

        public String getEnt_license() {
            return ent_license;
        }

        public void setEnt_license(String ent_license) {
            this.ent_license = ent_license;
        }

        public String getEnt_lp_sn() {
            return ent_lp_sn;
        }

        public void setEnt_lp_sn(String ent_lp_sn) {
            this.ent_lp_sn = ent_lp_sn;
        }

        public List<String> getEnt_license_images() {
            return ent_license_images;
        }

        public void setEnt_license_images(List<String> ent_license_images) {
            this.ent_license_images = ent_license_images;
        }

        public List<String> getEnt_lp_sn_images() {
            return ent_lp_sn_images;
        }

        public void setEnt_lp_sn_images(List<String> ent_lp_sn_images) {
            this.ent_lp_sn_images = ent_lp_sn_images;
        }
    }
}
