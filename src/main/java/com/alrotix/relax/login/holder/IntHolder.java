/*
 * Holds one mutable int status, which reads -1 until it is set.
 */
package com.alrotix.relax.login.holder;

public class IntHolder {

    private int status = -1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
