package com.umeng.message.entity;

import java.util.Map;

/** Stand-in for Umeng push's message (not served): no message ever arrives. */
public class UMessage {
    public Map<String, String> extra;
}
