package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Stand-in for OkGo's cookie store (not served): cookies kept in memory, by host and name. */
public class a {
    private final Map<String, Map<String, Cookie>> cookies = new LinkedHashMap<String, Map<String, Cookie>>();

    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> byName = cookies.get(url.host());
        if (byName == null) {
            byName = new LinkedHashMap<String, Cookie>();
            cookies.put(url.host(), byName);
        }
        for (Cookie cookie : list) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                byName.remove(cookie.name());
            } else {
                byName.put(cookie.name(), cookie);
            }
        }
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = new ArrayList<Cookie>();
        Map<String, Cookie> byName = cookies.get(url.host());
        if (byName != null) {
            for (Cookie cookie : byName.values()) {
                if (cookie.matches(url)) {
                    list.add(cookie);
                }
            }
        }
        return list;
    }

    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> list = new ArrayList<Cookie>();
        for (Map<String, Cookie> byName : cookies.values()) {
            list.addAll(byName.values());
        }
        return list;
    }

    public synchronized boolean removeAllCookie() {
        cookies.clear();
        return true;
    }
}
