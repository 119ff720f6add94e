/*
 * Callbacks a login screen provides: read credentials, show progress or messages, open the main
 * screen.
 */
package com.alrotix.relax.login.view.interfaces;

public interface ViewUserLogin {

    void showProgressBar();

    void hideProgressBar();

    String getAccount();

    String getPassword();

    void showToast(String message);

    void goMainActivity();
}
