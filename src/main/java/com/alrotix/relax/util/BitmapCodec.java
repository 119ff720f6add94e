/*
 * Encodes a bitmap into an in-memory PNG byte array and can free the bitmap once encoded.
 */
package com.alrotix.relax.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to PNG bytes, e.g. for WeChat's thumbnails.
 */
public class BitmapCodec {
    /** The bitmap as PNG; with recycle, the bitmap is recycled afterwards. */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            // The pixels are already encoded in out at this point; after this the caller must not
            // use the bitmap.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
