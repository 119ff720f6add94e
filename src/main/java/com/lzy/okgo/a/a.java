/*
 * Abstract request callback that also converts responses as a Converter; only onSuccess must be
 * implemented, and the other hooks do nothing unless overridden.
 */
package com.lzy.okgo.a;

import com.lzy.okgo.convert.Converter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调的封装
 */
public abstract class a<T> implements Converter<T> {

    public void a(com.lzy.okgo.request.b request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    public void a(T t, Call call) {
    }

    public void a(T t, Exception e) {
        // Prints the stack trace only when an exception is passed.
        if (e != null) e.printStackTrace();
    }

    public void onError(Call call, Response response, Exception e) {
    }

    public void a(Call call, Exception e) {
    }

    public void a(long progress, long total, float fraction, long speed) {
    }

    public void b(Call call, Exception e) {
    }
}
