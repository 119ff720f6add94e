package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** Stand-in for the WeChat SDK's shared image (not served). */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    /**
     * The bitmap is ignored here, while the WeChat SDK keeps it as the object's image data.
     */
    public WXImageObject(Bitmap bitmap) {
    }
}
