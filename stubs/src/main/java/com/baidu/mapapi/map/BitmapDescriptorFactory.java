package com.baidu.mapapi.map;

import android.view.View;

/** Stand-in for the Baidu map SDK's marker images (not served): nothing is rendered. */
public class BitmapDescriptorFactory {
    /**
     * The view is not rendered here.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
