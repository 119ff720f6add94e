package com.baidu.mapapi.map;

import android.view.View;

/** Stand-in for the Baidu map SDK's marker image (not served): keeps the view it was made from. */
public class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** Read back by tests. */
    public View getView() {
        return view;
    }
}
