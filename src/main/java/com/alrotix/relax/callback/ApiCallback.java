/*
 * Abstract callback for API requests; its three overrides only pass their arguments to the
 * superclass, giving one place to add behavior shared by every API callback.
 */
package com.alrotix.relax.callback;

import android.support.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * api请求的回调基类
 */

public abstract class ApiCallback<T> extends BaseCallback<T> {
    @Override
    public void a(com.lzy.okgo.request.b request) {
        super.a(request);
    }

    @Override
    public void a(@Nullable T t, @Nullable Exception e) {
        super.a(t, e);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }
}
