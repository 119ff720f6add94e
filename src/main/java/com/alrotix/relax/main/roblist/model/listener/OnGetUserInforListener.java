/*
 * Callback the presenter uses to pass on a loaded UserInfoBean or its failure.
 */
package com.alrotix.relax.main.roblist.model.listener;

import com.alrotix.relax.main.roblist.bean.UserInfoBean;

public interface OnGetUserInforListener {
    void getSuccessed(UserInfoBean bean);
    void getFailed(Exception e);
}
