/*
 * Holds the account reply, a status plus a data object with uid, balance, daibi and the Alipay
 * fields. It has getters only, so every value comes from whatever deserializes it.
 */
package com.alrotix.relax.main.personal.bean;

public class AccountInfoBean {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String uid;
        private String balance;
        /**
         * Text, not a number: RechargeDaibiActivity parses it with Integer.parseInt when adding a
         * bought package.
         */
        private String daibi;
        private String alipay_email;
        /**
         * Typed as Object, so callers get no type for this value and must convert it themselves.
         */
        private Object alipay_realname;

        public String getUid() {
            return uid;
        }

        public String getBalance() {
            return balance;
        }

        public String getDaibi() {
            return daibi;
        }

        public String getAlipay_email() {
            return alipay_email;
        }

        public Object getAlipay_realname() {
            return alipay_realname;
        }
    }
}
