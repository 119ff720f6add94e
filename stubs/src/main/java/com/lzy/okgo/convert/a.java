package com.lzy.okgo.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/** Stand-in for OkGo's bitmap converter (not served): decodes a response body into a Bitmap. */
public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public Bitmap a(Response response) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
