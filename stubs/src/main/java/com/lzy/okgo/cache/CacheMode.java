package com.lzy.okgo.cache;

/** Stand-in for OkGo's cache modes (not served): the one mode the code sets. */
public enum CacheMode {
    NO_CACHE
}
