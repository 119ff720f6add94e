/*
 * Response with a status and a data object holding the deposit balance as a string, which
 * DepositActivity formats to two decimals.
 */
package com.alrotix.relax.main.mywallet.bean;

public class UserDepositBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
