/*
 * Each item gives its position for grouping and its own marker image, which is used only when the
 * item ends up in a group of one.
 */
package com.alrotix.relax.util.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * A point on the map that ClusterManager groups with the points near it.
 */
public interface ClusterItem {
    LatLng getPosition();

    /**
     * The marker image shown when this item stands alone.
     */
    BitmapDescriptor getBitmapDescriptor();
}
