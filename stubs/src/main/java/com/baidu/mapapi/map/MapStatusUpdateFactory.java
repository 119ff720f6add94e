package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Stand-in for the Baidu map SDK's status changes (not served). */
public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(new MapStatus(target, Float.NaN));
    }

    /** Centres the map on the bounds; empty bounds change nothing. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        // Only recentres here; the SDK also zooms to fit the box.
        return newLatLng(bounds.northeast == null ? null : bounds.getCenter());
    }
}
