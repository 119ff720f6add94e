/*
 * A reply in which only the status code is modelled; any other fields the reply carries have no
 * place here.
 */
package com.alrotix.relax.main.roblist.bean;

public class UnReadMessage {

    private int status;

    public int getStatus() {
        return status;
    }
}
