/*
 * Holds an access token string and an openid string, read through getters.
 */
package com.alrotix.relax.login.bean;

public class WxAccessTokenBean {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
