package com.alrotix.relax.main.misc;

/**
 * Stores one string given at construction; it has no accessor.
 */
public class MiscHolder {
    private String text;

    public MiscHolder(String str){
        this.text = str;
    }
}
