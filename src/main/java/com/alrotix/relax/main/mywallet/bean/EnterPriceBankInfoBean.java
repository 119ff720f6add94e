/*
 * Response holding the enterprise's saved bank details. EnterPriceBankInfoActivity copies the
 * three DataBean strings into its edit fields when data is non-null.
 */
package com.alrotix.relax.main.mywallet.bean;

public class EnterPriceBankInfoBean {

    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {

        private String bank_username;
        private String bank_name;
        private String bank_account;

        public String getBank_username() {
            return bank_username;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_account() {
            return bank_account;
        }
    }
}
