/*
 * Holds a reply's integer status, info text and data of any type, with getters only.
 */
package com.alrotix.relax.login.bean;

public class CommonResponseBean {

    private Object data;
    private String info;
    private int status;

    public Object getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }
}
