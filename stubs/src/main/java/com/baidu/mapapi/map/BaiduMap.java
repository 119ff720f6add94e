package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map (not served): draws nothing, holds the markers, status and
 * own position it is given, and reports load and status changes to its listeners.
 */
public class BaiduMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private MyLocationData locationData;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;

    BaiduMap() {
    }

    void onLoaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * Applies the change at once and reports it straight away; the SDK animates the move and
     * reports the finish when it ends.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus change = update.status;
        status = new MapStatus(change.target != null ? change.target : status.target,
                Float.isNaN(change.zoom) ? status.zoom : change.zoom);
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, read back by tests. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * Ignored here; the SDK shows or hides its own-position layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    /** Read back by tests. */
    public MyLocationData getLocationData() {
        return locationData;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeFinish(MapStatus status);
    }
}
