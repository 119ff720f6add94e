package com.baidu.location;

/** Stand-in for the Baidu location SDK's fix (not served). */
public class BDLocation {
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private int locType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    /** No accuracy radius is known for the stand-in's fix. */
    public float getRadius() {
        return 0;
    }
}
