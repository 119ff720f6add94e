package com.alrotix.relax.main.mywallet.bean;

public class EmployeeReVeiwBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
