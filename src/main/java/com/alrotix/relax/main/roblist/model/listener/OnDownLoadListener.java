/*
 * Generic callback that delivers a result of type T or an exception.
 */
package com.alrotix.relax.main.roblist.model.listener;

public interface OnDownLoadListener<T> {

    void onSuccess(T t);
    void onFailed(Exception e);
}
