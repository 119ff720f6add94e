/*
 * Implements the user operations as asynchronous OkGo requests built from each method's arguments.
 * Each request carries an ApiCallback whose convertSuccess reads the whole response body and
 * parses it with GsonUtils. The bean class is picked from the body's text, except in getCode,
 * which always uses CommonResponseBean. onSuccess forwards the parsed object to the caller's
 * listener and onError forwards the failure, so callers must handle both listener methods. The two
 * registration methods also send a client_type derived from whether the device is a tablet.
 */
package com.alrotix.relax.login.model.user;

import com.alrotix.relax.callback.ApiCallback;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.EmailRegResponse;
import com.alrotix.relax.login.bean.NumRegisterFailBean;
import com.alrotix.relax.login.model.interfaces.InUserBiz;
import com.alrotix.relax.login.model.listener.OnEmailRegisterListener;
import com.alrotix.relax.login.model.listener.OnGetCodeListener;
import com.alrotix.relax.login.model.listener.OnLoginListener;
import com.alrotix.relax.login.model.listener.OnNumRegisterListener;
import com.alrotix.relax.util.GsonUtils;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.DisplayUtil;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 所有关于用户登录的网络请求都在这个类中实现。
 * 然后通过接口对外返回结果
 */

public class UserBizImpl implements InUserBiz {
    /**
     * Sends loginType, account and password. The listener's result is typed Object and its class
     * depends on the response text, so callers must check its type before casting.
     */
    @Override
    public void login(String loginType, String account, String password, final OnLoginListener listener) {
        OkGo.b(ApiUrls.loginUrl)
                .a(this)
                .a("login_type", loginType, new boolean[0])
                .a("account", account, new boolean[0])
                .a("password", password, new boolean[0])
                .a(new ApiCallback<Object>() {
                    // Hands the converted object through unchanged; its runtime class is whichever
                    // bean convertSuccess chose.
                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        listener.loginSuccess(result);
                    }

                    @Override
                    public Object convertSuccess(Response response) throws Exception {
                        // The body is read fully into one string here; OkHttp response bodies can
                        // be consumed only once, so jsonS is the only copy used for both the check
                        // and the parse.
                        String jsonS = response.body().string();
                        Object bean;
                        // Substring checks on the raw JSON, in this order. A body containing
                        // "mobile" becomes NumRegisterFailBean even if it also contains "email";
                        // one with "email" but no "mobile" becomes EmailRegResponse; anything else
                        // becomes CommonResponseBean. The words match anywhere in the text,
                        // including inside values.
                        if (jsonS.contains("mobile")) {
                            bean = GsonUtils.fromJson(jsonS, NumRegisterFailBean.class);
                        } else if(jsonS.contains("email")){
                            bean = GsonUtils.fromJson(jsonS, EmailRegResponse.class);
                        } else{
                            bean = GsonUtils.fromJson(jsonS, CommonResponseBean.class);
                        }
                        return bean;
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LogUtil.log("登陆有问题", e.toString());
                        // Only the exception's toString text reaches the listener; the response
                        // object is not passed on.
                        listener.loginFailed(e.toString());
                    }
                });
    }

    /**
     * 手机注册请求
     */
    @Override
    public void numRegister(String displayName, String regType, String account, String captcha, String password,String passwordConfirmation,final OnNumRegisterListener listener) {
        // client_type is 6 when DisplayUtil.isTablet reports a tablet for the application context
        // and 5 otherwise. The captcha travels with both password fields, which are not compared
        // here.
        OkGo.b(ApiUrls.registerNumUrl)
                .a(this)
                .a("client_type", DisplayUtil.isTablet(RelaxApp.getContext()) ? 6 : 5, new boolean[0])
                .a("displayname", displayName, new boolean[0])
                .a("reg_type", regType, new boolean[0])
                .a("account", account, new boolean[0])
                .a("captcha", captcha, new boolean[0])
                .a("password", password, new boolean[0])
                .a("password_confirmation", passwordConfirmation, new boolean[0])
                .a(new ApiCallback<Object>(){

                    @Override
                    public Object convertSuccess(Response response) throws Exception {
                        Object bean;
                        String json_str = response.body().string();
                        // A body mentioning "mobile" is parsed as NumRegisterFailBean; any other
                        // body is parsed as CommonResponseBean. Both shapes go to registerSuccess,
                        // and registerFailed receives only what onError reports.
                        if (json_str.contains("mobile")) {
                            bean = GsonUtils.fromJson(json_str, NumRegisterFailBean.class);
                            // The cast is needed because bean is declared Object; this log line
                            // dereferences getInfo(), so it throws inside convertSuccess if that
                            // returns null.
                            LogUtil.log("手机注册失败结果" + ((NumRegisterFailBean) bean).getInfo().getMobile());
                        } else {
                            bean = GsonUtils.fromJson(json_str, CommonResponseBean.class);
                            LogUtil.log("手机注册结果" + ((CommonResponseBean) bean).getInfo());
                        }
                        return bean;
                    }

                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        listener.registerSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Forwards the exception itself, unlike login, which passes only its text.
                        listener.registerFailed(e);
                    }
                });
    }

    @Override
    public void emailRegister(String displayName, String regType, String account, String password, String passwordConfirmation, final OnEmailRegisterListener listener) {
        // Same request shape as numRegister minus the captcha; client_type is again 6 on a tablet
        // and 5 otherwise.
        OkGo.b(ApiUrls.registerEmailUrl)
                .a(this)
                .a("client_type", DisplayUtil.isTablet(RelaxApp.getContext()) ? 6 : 5, new boolean[0])
                .a("displayname", displayName, new boolean[0])
                .a("reg_type", regType, new boolean[0])
                .a("account", account, new boolean[0])
                .a("password", password, new boolean[0])
                .a("password_confirmation", passwordConfirmation, new boolean[0])
                .a(new ApiCallback<Object>(){
                    @Override
                    public Object convertSuccess(Response response) throws Exception {
                        Object bean;
                        String json_str = response.body().string();
                        // The raw body is logged before parsing, so it appears in the log even
                        // when parsing fails.
                        LogUtil.log("邮箱json|" + json_str);
                        // Mirrors numRegister with "email" as the marker: such a body becomes
                        // EmailRegResponse and its info's email is logged, and any other body
                        // becomes CommonResponseBean. Both go to registerSuccess.
                        if(json_str.contains("email")){
                            bean = GsonUtils.fromJson(json_str, EmailRegResponse.class);
                            LogUtil.log("邮箱注册失败结果" + ((EmailRegResponse) bean).getInfo().getEmail());
                        } else {
                            bean = GsonUtils.fromJson(json_str, CommonResponseBean.class);
                            LogUtil.log("邮箱注册结果" + ((CommonResponseBean) bean).getInfo());
                        }
                        return bean;
                    }

                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        listener.registerSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.registerFailed(e);
                    }
                });
    }



    /**
     * 获取验证码
     */
    @Override
    public void getCode(String account, String scenario, final OnGetCodeListener listener) {
        // Sends account and scenario. Unlike the other methods the callback is typed, so on
        // success the listener always gets a CommonResponseBean with no substring check.
        OkGo.b(ApiUrls.getCodeUrl)
                .a(this)
                .a("account", account, new boolean[0])
                .a("scenario", scenario, new boolean[0])
                .a(new ApiCallback<CommonResponseBean>() {

                    @Override
                    public CommonResponseBean convertSuccess(Response response) throws Exception {
                        CommonResponseBean bean = GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
                        LogUtil.log("获取验证码结果" + bean.getInfo());
                        return bean;
                    }

                    @Override
                    public void onSuccess(CommonResponseBean result, Call call, Response response) {
                        listener.getCodeSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.getCodeFailed(e);
                    }
                });
    }

}
