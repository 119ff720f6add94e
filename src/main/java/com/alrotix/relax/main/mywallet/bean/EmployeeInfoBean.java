package com.alrotix.relax.main.mywallet.bean;

public class EmployeeInfoBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
