/*
 * Declares the user operations (login, phone registration, email registration and requesting a
 * verification code). None returns a value: each reports its outcome asynchronously through its
 * own listener.
 */
package com.alrotix.relax.login.model.interfaces;

import com.alrotix.relax.login.model.listener.OnEmailRegisterListener;
import com.alrotix.relax.login.model.listener.OnGetCodeListener;
import com.alrotix.relax.login.model.listener.OnLoginListener;
import com.alrotix.relax.login.model.listener.OnNumRegisterListener;

/*
  定义和用户用户相关的接口
 */

public interface InUserBiz {
    void login(String loginType, String account,String pwd, final OnLoginListener listener);
    /**
     * Phone registration differs from emailRegister only by the extra captcha parameter.
     */
    void numRegister(String displayName,String regType,String account,String captcha,String password,String passwordConfirmation,final OnNumRegisterListener listener);
    void emailRegister(String displayName, String regType, String account, String password, String passwordConfirmation, final OnEmailRegisterListener listener);
    void getCode(String account, String scenario, final OnGetCodeListener listener);
}
