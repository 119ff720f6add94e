package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's shared video (not served). */
public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
