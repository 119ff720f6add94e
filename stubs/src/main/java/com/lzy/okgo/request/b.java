package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.c.c;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo's base request (not served): collects tag and parameters, then sends the
 * request over OkHttp with the common headers, synchronously (j) or with a callback (a / execute)
 * whose results reach the main thread.
 */
public abstract class b<R extends b> {
    private final String url;
    private final String method;
    private Object tag;
    private final HttpParams params = new HttpParams();

    b(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R a(Object tag) {
        this.tag = tag;
        return self();
    }

    public R tag(Object tag) {
        return a(tag);
    }

    /** Puts a form value; it replaces the key's earlier values unless isReplace[0] is false. */
    public R a(String key, String value, boolean... isReplace) {
        List<String> values = params.urlParamsMap.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<String>();
            params.urlParamsMap.put(key, values);
        }
        values.add(value);
        return self();
    }

    public R a(String key, int value, boolean... isReplace) {
        return a(key, String.valueOf(value), isReplace);
    }

    public R a(String key, float value, boolean... isReplace) {
        return a(key, String.valueOf(value), isReplace);
    }

    public R a(String key, double value, boolean... isReplace) {
        return a(key, String.valueOf(value), isReplace);
    }

    public R params(String key, String value, boolean... isReplace) {
        return a(key, value, isReplace);
    }

    public R params(String key, int value, boolean... isReplace) {
        return a(key, value, isReplace);
    }

    /** Adds each value under the key, leaving out nulls. */
    public R c(String key, List<String> values) {
        for (String value : values) {
            if (value != null) {
                a(key, value, false);
            }
        }
        return self();
    }

    private Request build() {
        Request.Builder builder = com.lzy.okgo.c.b.a(OkGo.a().getCommonHeaders()).tag(tag);
        if ("GET".equals(method)) {
            return builder.url(com.lzy.okgo.c.b.a(url, params.urlParamsMap)).get().build();
        }
        return builder.url(url).method(method, com.lzy.okgo.c.b.a(params)).build();
    }

    /** Sends the request on the calling thread. */
    public Response j() throws IOException {
        return OkGo.a().getOkHttpClient().newCall(build()).execute();
    }

    /**
     * Calls callback.a(this) at once, then sends; convertSuccess runs on OkHttp's thread, and
     * onSuccess or onError, then a(T, Exception), on the main thread.
     */
    public <T> void a(final com.lzy.okgo.a.a<T> callback) {
        callback.a(this);
        final int[] retries = {OkGo.a().getRetryCount()};
        // Responses are never read from or written to a cache here, whatever cache mode was set,
        // while OkGo can answer from its cache.
        OkGo.a().getOkHttpClient().newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retries[0]-- > 0) {
                    call.clone().enqueue(this);
                    return;
                }
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    fail(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                final T t;
                try {
                    t = callback.convertSuccess(response);
                } catch (Exception e) {
                    fail(callback, call, response, e);
                    return;
                }
                OkGo.a().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(t, call, response);
                        callback.a(t, (Exception) null);
                    }
                });
            }
        });
    }

    public <T> void execute(com.lzy.okgo.a.a<T> callback) {
        a(callback);
    }

    private static <T> void fail(final com.lzy.okgo.a.a<T> callback, final Call call, final Response response, final Exception e) {
        c.a(e);
        OkGo.a().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.a((T) null, e);
                if (response != null) {
                    response.close();
                }
            }
        });
    }
}
