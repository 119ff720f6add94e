/*
 * Contract for a user-profile view: callers can read each edited field, from name, email and phone
 * to country id, sex, birth date and photos, and can drive its toast, progress dialog and finish
 * actions.
 */
package com.alrotix.relax.main.roblist.view.interfaces;

import java.util.ArrayList;

public interface ViewUserInfo {

    String getUserName();

    String getUserEmail();

    void showToast(String msg);

    String getUserPhone();

    String getUserAddress();

    String getUserIdentifi();

    int getUserCountryId();

    int getUserSex();

    String getUserBirth();

    String getUserIntroduce();

    ArrayList<String> getPhotoList();

    String getSinglePhoto();

    String getUserServerAddressValue();

    String getWechat();

    int getUserMonthAtLocation();

    void showProgressBar(String s);

    void dissMissDialog();

    void hideProgressBar();

    void finishActivity();
}
