package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's geocoder (not served): a reverse geocode answers, on the
 * main thread, with the coordinates themselves as the address ("lat,lng" as its country name,
 * empty city and district).
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * No request is made here; the SDK asks its search service and may answer with an error code.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.countryName = String.format(Locale.US, "%.6f,%.6f", option.location.latitude, option.location.longitude);
        address.city = "";
        address.district = "";
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
