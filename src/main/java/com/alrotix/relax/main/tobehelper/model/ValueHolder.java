/*
 * Holds one int, set in the constructor and read through getValue.
 */
package com.alrotix.relax.main.tobehelper.model;

/**
 * 承载值
 */

public class ValueHolder {


    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
