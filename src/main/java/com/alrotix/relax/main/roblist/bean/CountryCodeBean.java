/*
 * A read-only pair of an int prefix and a Chinese name. It is Serializable, so it can be carried
 * in an Intent or Bundle.
 */
package com.alrotix.relax.main.roblist.bean;

import java.io.Serializable;

public class CountryCodeBean implements Serializable {

    private int prefix;
    private String name_zh;

    public int getPrefix() {
        return prefix;
    }

    public String getName_zh() {
        return name_zh;
    }
}
