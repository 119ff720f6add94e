package com.alibaba.mobileim;

/** Stand-in for OpenIM's core (not served): the server's time is this device's. */
public class YWIMCore {
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
