package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.a;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Stand-in for OkGo's cookie jar (not served): hands OkHttp's cookies to the store. */
public class CookieJarImpl implements CookieJar {
    private final a store;

    /**
     * A null store is accepted here, unlike OkGo's jar, which throws IllegalArgumentException.
     */
    public CookieJarImpl(a store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.loadCookie(url);
    }

    public a a() {
        return store;
    }

    public a getCookieStore() {
        return store;
    }
}
