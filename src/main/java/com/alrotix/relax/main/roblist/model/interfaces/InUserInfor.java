/*
 * Declares the four profile operations the remote model carries out: submitting profile fields,
 * downloading the profile, uploading an avatar and deleting a photo. Each returns nothing and
 * reports its result later through the listener passed in.
 */
package com.alrotix.relax.main.roblist.model.interfaces;

import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnUpDataListener;

import java.util.ArrayList;

public interface InUserInfor {

    void updata(String actionType, String realName, int gender,
                String birthday, String role, String mobile, String email, String wechat,
                int countryId, int monthAtLocation, String contactAddress,
                String serviceLocation, String introduction,ArrayList<String> images, OnUpDataListener listener);

    void downLoadUserInfo(OnDownDataListener listener);

    void upDataAvatar(String imgPath, OnUpDataListener listener);

    void deletePhoto(String photoId, OnUpDataListener listener);
}
