/*
 * Login callback pair; unlike the registration listeners, failure arrives as a String rather than
 * an Exception.
 */
package com.alrotix.relax.login.model.listener;

/*
  登录后回调接口
 */

public interface OnLoginListener {
    void loginSuccess(Object result);

    void loginFailed(String failed);
}
