/*
 * Holds a user profile: openid, unionid, nickname, headimgurl, city, province and country as
 * strings, and sex as an int that reads 0 if never filled. It has getters only, no setters.
 */
package com.alrotix.relax.login.bean;

public class WxUserInfo {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private int sex;
    private String city;
    private String province;
    private String country;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }
}
