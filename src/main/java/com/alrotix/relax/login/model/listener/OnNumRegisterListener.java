/*
 * Callback pair for phone registration, shaped like the email registration listener.
 */
package com.alrotix.relax.login.model.listener;

/*
  手机注册后回调接口
 */

public interface OnNumRegisterListener {
    void registerSuccess(Object bean);
    void registerFailed(Exception e);
}
