/*
 * Charge reply whose data string RechargeDaibiActivity passes straight to Pingpp.createPayment.
 */
package com.alrotix.relax.main.personal.bean;

public class ChargeBean {

    private String data;
    private int status;

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
