package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's marker (not served): a position and image held by the map. */
public class Marker {
    private final BaiduMap map;
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public void remove() {
        map.getMarkers().remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
