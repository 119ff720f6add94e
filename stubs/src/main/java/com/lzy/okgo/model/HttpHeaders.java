package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/** Stand-in for OkGo's headers (not served). */
public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
