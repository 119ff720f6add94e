package com.alrotix.relax.main.misc;

/**
 * Stores one string given at construction: the device's push token.
 */
public class MiscHolder {
    private String text;

    public MiscHolder(String str){
        this.text = str;
    }

    public String getText() {
        return text;
    }
}
