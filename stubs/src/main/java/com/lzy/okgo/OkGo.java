package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo (not served), written from this project's calls: a small HTTP client over
 * OkHttp that really sends each request. Members keep the names they are called by.
 */
public class OkGo {
    private static OkGo instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private CookieJarImpl cookieJar = new CookieJarImpl(new com.lzy.okgo.cookie.store.a());
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private int retryCount;

    /**
     * The Application is not kept here, and a new instance replaces the old one, so timeouts,
     * headers or a cookie store set before this call are lost; OkGo's init only stores the
     * Application.
     */
    public static synchronized void init(Application app) {
        instance = new OkGo();
    }

    public static synchronized OkGo a() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static OkGo getInstance() {
        return a();
    }

    public static GetRequest a(String url) {
        return new GetRequest(url);
    }

    public static GetRequest get(String url) {
        return a(url);
    }

    public static PostRequest b(String url) {
        return new PostRequest(url);
    }

    public static PostRequest post(String url) {
        return b(url);
    }

    public static PutRequest c(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest d(String url) {
        return new DeleteRequest(url);
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.cookieJar(cookieJar).build();
        }
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Read timeout in ms. */
    public synchronized OkGo a(long ms) {
        builder.readTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Write timeout in ms. */
    public synchronized OkGo b(long ms) {
        builder.writeTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Connect timeout in ms. */
    public synchronized OkGo c(long ms) {
        builder.connectTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Cache time: nothing is cached (NO_CACHE is the only mode). */
    public OkGo d(long ms) {
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    /** Retry count: a call that fails to connect is sent again up to this many times. */
    public OkGo a(int count) {
        retryCount = count;
        return this;
    }

    public synchronized OkGo setCookieStore(com.lzy.okgo.cookie.store.a store) {
        cookieJar = new CookieJarImpl(store);
        client = null;
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public CookieJarImpl e() {
        return cookieJar;
    }

    public CookieJarImpl getCookieJar() {
        return e();
    }

    /** Cancels every call. */
    public void k() {
        getOkHttpClient().dispatcher().cancelAll();
    }
}
