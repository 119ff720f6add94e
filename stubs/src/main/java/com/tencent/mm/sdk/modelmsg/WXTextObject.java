package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's shared text (not served). */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
