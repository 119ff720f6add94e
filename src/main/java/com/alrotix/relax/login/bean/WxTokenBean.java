/*
 * Holds an access token and a refresh token as strings, read through getters.
 */
package com.alrotix.relax.login.bean;

public class WxTokenBean {

    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
