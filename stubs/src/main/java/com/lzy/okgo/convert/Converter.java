package com.lzy.okgo.convert;

import okhttp3.Response;

/** Stand-in for OkGo's converter (not served): turns a response into the callback's type, off the main thread. */
public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
