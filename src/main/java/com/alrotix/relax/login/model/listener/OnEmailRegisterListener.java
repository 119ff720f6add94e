/*
 * Callback pair for email registration: the parsed result object, or the failure exception.
 */
package com.alrotix.relax.login.model.listener;

/*
  邮箱注册后回调接口
 */

public interface OnEmailRegisterListener {
    void registerSuccess(Object bean);
    void registerFailed(Exception e);
}
