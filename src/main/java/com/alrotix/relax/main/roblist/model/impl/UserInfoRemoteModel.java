/*
 * Sends the user-profile requests through OkGo and hands each reply, parsed into a bean, to the
 * caller's listener. Each of the four methods builds one request with its parameters and attaches
 * a callback. That callback's convertSuccess reads the body as a string and parses it with
 * GsonUtils, and its onSuccess casts its result back to that same bean type. On success each
 * handler first passes the bean's status to ActivityStack's handleLoginError and then calls the
 * listener's success method, whatever the status is. On error it runs super.onError and then the
 * listener's failure method, and no state is kept between calls.
 */
package com.alrotix.relax.main.roblist.model.impl;

import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.interfaces.InUserInfor;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnUpDataListener;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.PreferenceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoRemoteModel implements InUserInfor {

    /**
     * Sends each profile field as a form parameter under a snake_case key, with monthAtLocation
     * going out as month_at_local and the image list under the repeated key images[]. The reply is
     * parsed as a CommonResponseBean, and upDataSuccess is called even when its status is not a
     * success code, so callers must check getStatus themselves.
     */
    @Override
    public void updata(String actionType, String realName, int gender, String birthday,
                       String role, String mobile, String email, String wechat, int countryId,
                       int monthAtLocation, final String contactAddress, String serviceLocation,
                       String introduction, ArrayList<String> images, final OnUpDataListener
                               listener) {

        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.b(ApiUrls.UPDATE_USER_INFO).a(this))
                .a("action_type", actionType, new boolean[0])).a("real_name", realName, new boolean[0]))
                .a("gender", gender, new boolean[0])).a("birthday", birthday, new boolean[0])).a("role", role, new boolean[0]))
                .a("mobile", mobile, new boolean[0])).a("email", email, new boolean[0])).a("wechat", wechat, new boolean[0]))
                .a("country_id", countryId, new boolean[0])).a("month_at_local", monthAtLocation, new boolean[0]))
                .a("contact_address", contactAddress, new boolean[0]))
                .a("service_location", serviceLocation, new boolean[0]))
                .a("introduction", introduction, new boolean[0]))
                .c("images[]", images))
                .a(new com.lzy.okgo.a.a() {
                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        // The cast matches because convertSuccess below returns a
                        // CommonResponseBean for this request.
                        handleSubmitResponse((CommonResponseBean) result, call, response);
                    }

                    @Override
                    public Object convertSuccess(Response response) throws Exception {
                        return parseSubmitResponse(response);
                    }

                    public void handleSubmitResponse(CommonResponseBean commonResponseBean, Call call, Response response) {
                        // The status goes to handleLoginError before the listener runs, so that
                        // check always comes first, whatever the status value is.
                        int statuCode = commonResponseBean.getStatus();
                        ActivityStack.getInstance().handleLoginError(statuCode);
                        listener.upDataSuccess(commonResponseBean);
                    }

                    public CommonResponseBean parseSubmitResponse(Response response) throws Exception {
                        // OkHttp lets a response body be read only once, so it is read into a
                        // single string and that string is what gets parsed.
                        String responseStr = response.body().string();
                        CommonResponseBean bean = GsonUtils.fromJson(responseStr, CommonResponseBean.class);
                        return bean;
                    }


                    @Override
                    public void onError(Call call, Response response,
                                        Exception e) {
                        // The library's own error handling runs first, then the listener receives
                        // the exception; no bean is delivered on this path.
                        super.onError(call, response, e);
                        listener.upDataFailed(e);
                    }
                });
    }


    /**
     * Fetches the profile with album set to 1 and parses the reply as a UserInfoBean. Unlike the
     * other three methods, it also stores the raw reply text.
     */
    @Override
    public void downLoadUserInfo(final OnDownDataListener listener) {

        ((com.lzy.okgo.request.GetRequest) OkGo.a(ApiUrls.GET_USER_INFO).a(this)
                .a("album", 1, new boolean[0])).a(new com.lzy.okgo.a.a() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                handleDownloadResponse((UserInfoBean) result, call, response);
            }

            @Override
            public Object convertSuccess(Response response) throws Exception {
                return parseDownloadResponse(response);
            }

            // Follows the same order as the other handlers: the login-status check first, then
            // downDataSuccess with the bean.
            public void handleDownloadResponse(UserInfoBean userInfoBean, Call call, Response response) {
                int statusCode = userInfoBean.getStatus();
                ActivityStack.getInstance().handleLoginError(statusCode);
                listener.downDataSuccess(userInfoBean);
            }

            public UserInfoBean parseDownloadResponse(Response response) throws Exception {
                String userInfoStr = response.body().string();
                // The raw JSON is saved under the preference key userinfo before parsing is
                // attempted, so the stored text does not depend on whether parsing succeeds.
                PreferenceUtil.putPreference("userinfo", userInfoStr);
                LogUtil.log("用户数据", userInfoStr);
                UserInfoBean bean = GsonUtils.fromJson(userInfoStr, UserInfoBean.class);
                return bean;
            }

            @Override
            public void onError(Call call, Response response,
                                Exception e) {
                super.onError(call, response, e);
                listener.downDataFailed(e);
            }
        });
    }

    /**
     * Sends filePath under the form key file and reports the parsed CommonResponseBean to
     * upDataSuccess, again without checking its status.
     */
    @Override
    public void upDataAvatar(String filePath, final OnUpDataListener listener) {

        ((PostRequest) ((PostRequest) OkGo.b(ApiUrls.UPLOAD_AVATAR).a(this))
                .a("file", filePath, new boolean[0])).a(new com.lzy.okgo.a.a() {

            @Override
            public void onSuccess(Object result, Call call, Response response) {
                handleUploadResponse((CommonResponseBean) result, call, response);
            }

            @Override
            public Object convertSuccess(Response response) throws Exception {
                return parseUploadResponse(response);
            }

            public void handleUploadResponse(CommonResponseBean commonResponseBean, Call call, Response response) {
                int statuCode = commonResponseBean.getStatus();
                ActivityStack.getInstance().handleLoginError(statuCode);
                listener.upDataSuccess(commonResponseBean);
            }

            public CommonResponseBean parseUploadResponse(Response response) throws Exception {
                String responseStr = response.body().string();
                // The reply text is logged before it is parsed, so the log keeps it even if
                // parsing fails.
                LogUtil.log("用户头像", responseStr);
                CommonResponseBean bean = GsonUtils.fromJson(responseStr, CommonResponseBean.class);
                return bean;
            }

            @Override
            public void onError(Call call, Response response,
                                Exception e) {
                super.onError(call, response, e);
                listener.upDataFailed(e);
            }
        });
    }

    /**
     * Builds a DeleteRequest that carries the photo's id as the parameter id. It reuses
     * OnUpDataListener, so its results arrive through upDataSuccess and upDataFailed, just as for
     * the upload calls.
     */
    @Override
    public void deletePhoto(String photoId, final OnUpDataListener listener) {

        ((DeleteRequest) ((DeleteRequest) OkGo.d(ApiUrls.DELETE_PHOTO).a(this))
                .a("id", photoId, new boolean[0])).a(new com.lzy.okgo.a.a() {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                handleDeleteResponse((CommonResponseBean) result, call, response);
            }

            @Override
            public Object convertSuccess(Response response) throws Exception {
                return parseDeleteResponse(response);
            }

            public void handleDeleteResponse(CommonResponseBean commonResponseBean, Call call, Response response) {
                int statusCode = commonResponseBean.getStatus();
                ActivityStack.getInstance().handleLoginError(statusCode);
                listener.upDataSuccess(commonResponseBean);
            }

            public CommonResponseBean parseDeleteResponse(Response response) throws Exception {
                String responseStr = response.body().string();
                // Logs the raw reply before parsing, like the avatar upload does.
                LogUtil.log("删除照片", responseStr);
                CommonResponseBean bean = GsonUtils.fromJson(responseStr, CommonResponseBean.class);
                return bean;
            }

            @Override
            public void onError(Call call, Response response,
                                Exception e) {
                super.onError(call, response, e);
                listener.upDataFailed(e);
            }
        });
    }
}
