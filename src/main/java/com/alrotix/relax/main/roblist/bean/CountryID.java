/*
 * A read-only, serializable pair of a string id and a Chinese name. UserInfoBean embeds it as the
 * user's country.
 */
package com.alrotix.relax.main.roblist.bean;

import java.io.Serializable;

public class CountryID implements Serializable {

    private String id;
    private String name_zh;

    public String getId() {
        return id;
    }

    public String getName_zh() {
        return name_zh;
    }
}
