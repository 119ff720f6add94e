/*
 * Callbacks a registration screen provides: read phone, email, code, name and password, show
 * progress, errors or messages, open the main screen and expose its Activity.
 */
package com.alrotix.relax.login.view.interfaces;

import android.app.Activity;

public interface ViewUserRegister {

    void showProgressBar(String code);

    void showFailedError();

    void hideProgressBar();

    String getUserPhoneNum();

    String getUserEmail();

    String getCode();

    void showToast(String message);

    String getUserName();

    String getPassword();

    Activity getViewActivity();

    void goMainActivity();

}
