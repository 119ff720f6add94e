package com.alrotix.relax.main.setting.bean;

public class ChangeFirstAccount {

    private int status;

    public int getStatus() {
        return status;
    }
}
