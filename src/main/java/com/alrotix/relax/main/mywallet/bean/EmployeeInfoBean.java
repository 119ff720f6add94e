/*
 * Response with a status and a data object that holds only the enterprise name.
 */
package com.alrotix.relax.main.mywallet.bean;

public class EmployeeInfoBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String ent_name;

        public String getEnt_name() {
            return ent_name;
        }
    }
}
