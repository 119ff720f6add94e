/*
 * Callback pair for a verification-code request: the typed response bean, or the exception.
 */
package com.alrotix.relax.login.model.listener;

import com.alrotix.relax.login.bean.CommonResponseBean;

/*
  获取验证码接口
 */

public interface OnGetCodeListener {
    void getCodeSuccess(CommonResponseBean bean);

    void getCodeFailed(Exception e);
}
