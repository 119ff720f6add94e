/*
 * Keeps every item added, and on each pass removes its old markers, projects the items to Web
 * Mercator pixels at the map's zoom and groups them greedily. The first ungrouped item takes every
 * remaining item within CLUSTER_DISTANCE of it, and one marker is added per group. A pass runs
 * when items are added and when a status change ends at a new zoom; panning alone keeps the
 * markers. Only the group's first item is compared, so the groups depend on the order of the
 * items.
 */
package com.alrotix.relax.util.clusterutil.clustering;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Shows its items on the map, one marker per group of items that lie near each other at the
 * current zoom: a lone item shows its own image, a group its count, at the group's mean position.
 * The groups are made again when the zoom changes.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener {
    /**
     * Items closer than this on screen share a group, in pixels of a map drawn in 256-pixel tiles.
     */
    private static final double CLUSTER_DISTANCE = 100;

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * The zoom of the last pass, compared on each status change.
     */
    private float zoom;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        cluster();
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // An exact float comparison, so any change of zoom, however small, regroups.
        if (status.zoom != zoom) {
            cluster();
        }
    }

    private void cluster() {
        // The markers of the last pass are removed first, so each pass leaves exactly one set on
        // the map.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        zoom = map.getMapStatus().zoom;
        // At zoom 10 the world is 262144 pixels wide, so 100 pixels span about 0.137 degrees of
        // longitude, and each zoom step halves that.
        double worldSize = 256 * Math.pow(2, zoom);

        List<T> left = new ArrayList<>(items);
        while (!left.isEmpty()) {
            List<T> group = new ArrayList<>();
            group.add(left.remove(0));
            double[] first = toPixels(group.get(0).getPosition(), worldSize);
            Iterator<T> it = left.iterator();
            while (it.hasNext()) {
                T item = it.next();
                double[] point = toPixels(item.getPosition(), worldSize);
                // Distance is measured to the group's first item only: if A to B and B to C are
                // each 80 pixels but A to C is 160, C is left for a later group.
                if (Math.hypot(point[0] - first[0], point[1] - first[1]) < CLUSTER_DISTANCE) {
                    group.add(item);
                    it.remove();
                }
            }
            // Each group, even a group of one, costs one overlay; every pair of items may be
            // compared, so the cost of a pass grows with the square of the item count.
            markers.add(map.addOverlay(markerFor(group)));
        }
    }

    private MarkerOptions markerFor(List<T> group) {
        if (group.size() == 1) {
            return new MarkerOptions().position(group.get(0).getPosition()).icon(group.get(0).getBitmapDescriptor());
        }
        // A group's marker sits at the plain mean of its items' latitudes and longitudes.
        double latitude = 0;
        double longitude = 0;
        for (T item : group) {
            latitude += item.getPosition().latitude;
            longitude += item.getPosition().longitude;
        }
        TextView count = new TextView(context);
        count.setText(String.valueOf(group.size()));
        return new MarkerOptions().position(new LatLng(latitude / group.size(), longitude / group.size()))
                .icon(BitmapDescriptorFactory.fromView(count));
    }

    /**
     * Web Mercator: the point's x and y on a map of the given width and height.
     */
    private static double[] toPixels(LatLng position, double worldSize) {
        // Longitude -180 maps to x = 0, and longitude 0 maps to the middle, worldSize / 2.
        double x = (position.longitude + 180) / 360 * worldSize;
        double sin = Math.sin(Math.toRadians(position.latitude));
        // Latitude 0 gives sin 0 and log 1 = 0, so y is worldSize / 2; northern latitudes give
        // smaller y, so y grows southward.
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }
}
