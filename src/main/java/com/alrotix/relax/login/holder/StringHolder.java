/*
 * Wraps one String given at construction; there is no setter.
 */
package com.alrotix.relax.login.holder;

public class StringHolder {

    private String value;

    public String getValue() {
        return value;
    }

    public StringHolder(String value) {
        this.value = value;
    }
}
