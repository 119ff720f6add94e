package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (not served): start() reports one network fix, on
 * the main thread, at the coordinates of the system property relax.location ("lat,lng", default
 * "39.9042,116.4074").
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String[] latLng = System.getProperty("relax.location", "39.9042,116.4074").split(",");
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(latLng[0].trim()));
            location.setLongitude(Double.parseDouble(latLng[1].trim()));
            location.setLocType(BDLocation.TypeNetWorkLocation);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored in this stub, unlike the Baidu SDK, which applies it to the client's
     * locating.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
