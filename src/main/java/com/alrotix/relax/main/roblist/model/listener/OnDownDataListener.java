/*
 * Callback for the profile download: the parsed UserInfoBean on success, otherwise the exception.
 */
package com.alrotix.relax.main.roblist.model.listener;

import com.alrotix.relax.main.roblist.bean.UserInfoBean;

public interface OnDownDataListener {

    void downDataSuccess(UserInfoBean bean);

    void downDataFailed(Exception e);
}
