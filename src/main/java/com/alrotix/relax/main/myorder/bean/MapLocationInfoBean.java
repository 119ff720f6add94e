/*
 * Immutable holder of an avatar and a latitude/longitude pair, all kept as strings: the
 * constructor sets every field and no setters exist.
 */
package com.alrotix.relax.main.myorder.bean;

public class MapLocationInfoBean {

    private String avatar;
    private String latitude;
    private String longitude;

    public MapLocationInfoBean(String avatar, String latitude, String longitude) {
        this.avatar = avatar;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
