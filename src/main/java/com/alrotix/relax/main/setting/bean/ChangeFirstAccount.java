/*
 * The reply to the first account-change step: a status plus a data block with a sign and a key.
 * ChangePhoneActivity forwards both as extras to the next screen when the status is 10000.
 */
package com.alrotix.relax.main.setting.bean;

public class ChangeFirstAccount {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sign;
        private String key;

        public String getSign() {
            return sign;
        }

        public String getKey() {
            return key;
        }
    }
}
