/*
 * Generic abstract request-callback base; its one override only calls the superclass.
 */
package com.alrotix.relax.callback;

/**
 * 请求回调基类
 */

public abstract class BaseCallback<T> extends com.lzy.okgo.a.a<T> {
    @Override
    public void a(com.lzy.okgo.request.b request) {
        super.a(request);
    }
}
