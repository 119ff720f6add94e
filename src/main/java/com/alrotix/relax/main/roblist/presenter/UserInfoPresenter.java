/*
 * Connects a ViewUserInfo screen to UserInfoRemoteModel. It reads form values from the view, sends
 * them through the model, and drives the view's progress bar, toasts and closing from the reply.
 * One model instance is created in the constructor and used by every later call.
 */
package com.alrotix.relax.main.roblist.presenter;

import android.text.TextUtils;

import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.impl.UserInfoRemoteModel;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnGetUserInforListener;
import com.alrotix.relax.main.roblist.model.listener.OnUpDataListener;
import com.alrotix.relax.main.roblist.view.interfaces.ViewUserInfo;
import com.alrotix.relax.util.ErrorCodeHandler;

public class UserInfoPresenter {

    public ViewUserInfo view;

    private UserInfoRemoteModel model;

    public UserInfoPresenter(ViewUserInfo view) {
        this.view = view;
        model = new UserInfoRemoteModel();
    }

    /**
     * The progress bar is shown before validation, so each path must hide it again: the else
     * branch does so at once, and the callbacks do so when the request ends. Required are name,
     * birth, the role value, phone, address and service address, a country id other than -1 and a
     * nonzero month count; email, WeChat, introduction, sex and photos are not checked.
     */
    public void submitUserInfo() {
        view.showProgressBar("正在提交，请稍后......");
        if (isNotEmpty(view.getUserName()) && isNotEmpty(view.getUserBirth()) &&
                isNotEmpty(view.getUserIdentifi()) && isNotEmpty(view.getUserPhone()) &&
                view.getUserCountryId() != -1 && view.getUserMonthAtLocation() != 0 &&
                isNotEmpty(view.getUserAddress()) &&
                isNotEmpty(view.getUserServerAddressValue())) {


            // The value from getUserIdentifi is sent as role, and the action type is fixed as
            // verify_userinfo.
            model.updata("verify_userinfo", view.getUserName(), view.getUserSex(),
                    view.getUserBirth(), view.getUserIdentifi(), view.getUserPhone(), view
                    .getUserEmail(), view.getWechat(), view.getUserCountryId(), view
                    .getUserMonthAtLocation(), view.getUserAddress(), view
                    .getUserServerAddressValue(), view.getUserIntroduce(), view.getPhotoList(), new OnUpDataListener() {
                @Override
                public void upDataSuccess(CommonResponseBean bean) {
                    // Only status 10000 shows the toast and closes the screen; any other status
                    // goes to ErrorCodeHandler and the form stays open.
                    if (bean.getStatus() == 10000) {
                        view.showToast("恭喜您，提交成功");
                        view.finishActivity();
                    } else {
                        ErrorCodeHandler.showErrorMessage(bean.getStatus());
                    }
                    view.hideProgressBar();
                }

                @Override
                public void upDataFailed(Exception e) {
                    // A failed request only hides the progress bar; no message is shown to the
                    // user.
                    view.hideProgressBar();
                }
            });
        } else {
            view.hideProgressBar();
            view.showToast("为提高您的服务被选中的几率，请填写以上所有信息");
        }
    }



    /**
     * Forwards the model's download result unchanged to the caller's listener, without touching
     * the view or the progress bar.
     */
    public void loadUserInfo(OnGetUserInforListener listener){
        model.downLoadUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean bean) {
                listener.getSuccessed(bean);
            }

            @Override
            public void downDataFailed(Exception e) {
                listener.getFailed(e);
            }
        });
    }

    public void uploadAvatar() {

        model.upDataAvatar(view.getSinglePhoto(), new OnUpDataListener() {
            @Override
            public void upDataSuccess(CommonResponseBean bean) {
            }

            @Override
            public void upDataFailed(Exception e) {

            }
        });
    }

    public void deletePhoto(String photoId) {
        model.deletePhoto(photoId, new OnUpDataListener() {
            @Override
            public void upDataSuccess(CommonResponseBean bean) {

            }

            @Override
            public void upDataFailed(Exception e) {

            }
        });
    }

    /**
     * TextUtils.isEmpty rejects only null and zero-length strings, so a value made of a single
     * space counts as filled in.
     */
    public boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

}
