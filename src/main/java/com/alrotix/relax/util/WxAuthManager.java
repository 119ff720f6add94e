/*
 * Drives a WeChat login from the authorization request through to reporting the user's profile to
 * the app's own server. requestAuth asks the installed WeChat client for an authorization code.
 * Once a caller passes that code to requestAccessToken, each HTTP callback starts the next
 * request: the code is exchanged for tokens, the refresh token for a fresh access token and
 * openid, those for the user profile, and the profile is posted to the server login endpoint. The
 * language given with the code is kept in a shared field so the final report can include it. Each
 * step stops quietly when its guard fails.
 */
package com.alrotix.relax.util;

import android.text.TextUtils;

import com.alrotix.relax.callback.ApiCallback;
import com.alrotix.relax.global.ApiUrls;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.login.bean.WxAccessTokenBean;
import com.alrotix.relax.login.bean.WxTokenBean;
import com.alrotix.relax.login.bean.WxUserInfo;
import com.alrotix.relax.login.holder.IntHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权辅助类
 */
public class WxAuthManager {
    /**
     * Created by the first getInstance call and returned unchanged by every later call.
     */
    private static WxAuthManager instance;

    /**
     * Language from the most recent requestAccessToken call, read only later by reportWxLogin;
     * starting a second flow before the first finishes overwrites it.
     */
    private String language;

    private WxAuthManager() {
    }

    public static WxAuthManager getInstance() {
        if (instance == null) {
            instance = new WxAuthManager();
        }
        return instance;
    }

    /**
     * 请求微信授权
     */
    public void requestAuth() {
        // The snsapi_userinfo scope asks for the profile access that fetchUserInfo later relies
        // on; the state string travels with the request and comes back with the result.
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = "alrotix_relax";
        // Returns before the user answers; the authorization code arrives through the WeChat
        // callback path and must then be handed to requestAccessToken.
        RelaxApp.api.sendReq(request);
    }

    /**
     * 判断微信是否可用
     */
    public boolean isWxAvailable() {
        // 是否安装了微信客户端，且支持微信开放平台的API
        return RelaxApp.api.isWXAppInstalled() && RelaxApp.api.isWXAppSupportAPI();
    }

    /**
     * 请求AccessToken
     */
    public void requestAccessToken(String code, String language) {
        // Stored before the request because it is not needed until the last callback in the chain.
        this.language = language;
        // First step of the chain: trades the one-time authorization code for tokens, with OkGo
        // appending the params below to the query string.
        GetRequest request = OkGo.get("https://api.weixin.qq.com/sns/oauth2/access_token?")
                .params("appid", "YOUR_WX_APP_ID")
                .params("secret", "YOUR_WX_APP_SECRET")
                .params("code", code)
                .params("grant_type", "authorization_code");
        // ApiCallback calls convertSuccess to parse the body, then passes the resulting bean to
        // onSuccess.
        request.execute(new ApiCallback<WxTokenBean>() {
            private String accessToken;
            private String refreshToken;

            @Override
            public void onSuccess(WxTokenBean o, Call call, Response response) {
                handleTokenResponse(o, call, response);
            }

            @Override
            public WxTokenBean convertSuccess(Response response) throws Exception {
                return parseTokenResponse(response);
            }

            // Only a non-empty refresh token moves the flow on to refreshAccessToken; otherwise
            // the chain ends here and no caller is told.
            public void handleTokenResponse(WxTokenBean wxTokenBean, Call call, Response response) {
                accessToken = wxTokenBean.getAccess_token();
                refreshToken = wxTokenBean.getRefresh_token();
                if (!TextUtils.isEmpty(refreshToken)) {
                    refreshAccessToken(refreshToken);
                }
            }

            // The OkHttp body can be read only once, so it is consumed here and nowhere else in
            // this callback.
            public WxTokenBean parseTokenResponse(Response response) throws Exception {
                String json = response.body().string();
                return GsonUtils.fromJson(json, WxTokenBean.class);
            }
        });
    }

    /**
     * 刷新AccessToken
     */
    private void refreshAccessToken(String refreshToken) {
        // Second step: the refresh response supplies both the access token and the openid that the
        // profile request needs.
        GetRequest postRequest = OkGo.get("https://api.weixin.qq.com/sns/oauth2/refresh_token?")
                .params("appid", "YOUR_WX_APP_ID")
                .params("grant_type", "refresh_token")
                .params("refresh_token", refreshToken);
        postRequest.execute(new ApiCallback<WxAccessTokenBean>() {
            @Override
            public void onSuccess(WxAccessTokenBean o, Call call, Response response) {
                handleRefreshResponse(o, call, response);
            }

            @Override
            public WxAccessTokenBean convertSuccess(Response response) throws Exception {
                return parseRefreshResponse(response);
            }

            // Both the access token and the openid must be non-empty; if either is missing, no
            // profile is fetched and the flow stops.
            public void handleRefreshResponse(WxAccessTokenBean wxAccessTokenBean, Call call, Response response) {
                String accessToken = wxAccessTokenBean.getAccess_token();
                String openId = wxAccessTokenBean.getOpenid();
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                    fetchUserInfo(accessToken, openId);
                }
            }

            public WxAccessTokenBean parseRefreshResponse(Response response1) throws Exception {
                String json = response1.body().string();
                return GsonUtils.fromJson(json, WxAccessTokenBean.class);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo(String accessToken, String openId) {
        // Third step: reads the profile of the given openid, authorized by the refreshed access
        // token.
        GetRequest getRequest = OkGo.get("https://api.weixin.qq.com/sns/userinfo?")
                .params("access_token", accessToken)
                .params("openid", openId);
        getRequest.execute(new ApiCallback<WxUserInfo>() {
            @Override
            public void onSuccess(WxUserInfo wxUserInfo, Call call, Response response) {
                handleUserInfoResponse(wxUserInfo, call, response);
            }

            @Override
            public WxUserInfo convertSuccess(Response response) throws Exception {
                return parseUserInfoResponse(response);
            }

            // Every parsed profile is forwarded to the server report without checking its fields.
            public void handleUserInfoResponse(WxUserInfo wxUserInfo, Call call, Response response) {
                reportWxLogin(wxUserInfo);
            }

            // The raw JSON is logged before the parsed bean is returned.
            public WxUserInfo parseUserInfoResponse(Response response) throws Exception {
                String json = response.body().string();
                WxUserInfo wxUserInfo = GsonUtils.fromJson(json, WxUserInfo.class);
                LogUtil.log("用户信息",json);
                return wxUserInfo;
            }
        });
    }

    /**
     * 后台服务器上报微信登录信息
     */
    private void reportWxLogin(WxUserInfo wxUserInfo) {
        // Final step: posts the profile to the app's server, sending client_type 6 when
        // DisplayUtil reports a tablet and 5 otherwise. tag(this) ties the request to the
        // singleton, so it can be cancelled through OkGo by that tag.
        OkGo.post(ApiUrls.WX_LOGIN)
                .tag(this)
                .params("client_type", DisplayUtil.isTablet(RelaxApp.getContext()) ? 6 : 5)
                .params("reg_type", "wechat")
                .params("openid", wxUserInfo.getOpenid())
                .params("unionid", wxUserInfo.getUnionid())
                .params("nickname", wxUserInfo.getNickname())
                .params("headimgurl", wxUserInfo.getHeadimgurl())
                .params("sex", wxUserInfo.getSex())
                .params("language", language)
                .params("city", wxUserInfo.getCity())
                .params("province", wxUserInfo.getProvince())
                .params("country", wxUserInfo.getCountry())
                .execute(new ApiCallback<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean o, Call call, Response response) {
                        handleLoginResponse(o, call, response);
                    }

                    @Override
                    public CommonResponseBean convertSuccess(Response response) throws Exception {
                        return parseLoginResponse(response);
                    }

                    public void handleLoginResponse(CommonResponseBean commonResponseBean, Call call, Response response) {
                        // Only status 10000 counts as success; any other status posts no event,
                        // shows no toast and changes no state.
                        if (commonResponseBean.getStatus() == 10000) {
                            // The IntHolder with status 0 is posted before finishAll, so
                            // subscribers in the current activities are still registered when it
                            // is posted.
                            IntHolder intHolder = new IntHolder();
                            intHolder.setStatus(0);
                            EventBus.getDefault().post(intHolder);
                            ToastUtil.showToast("微信授权成功");
                            ActivityStack.getInstance().finishAll();
                            // The "userlogin" flag is set true only here, after the server
                            // confirms the login.
                            PreferenceUtil.putPreference("userlogin",true);
                            ImLoginManager.getInstance().logout2();
                        }
                    }

                    public CommonResponseBean parseLoginResponse(Response response) throws Exception {
                        return GsonUtils.fromJson(response.body().string(), CommonResponseBean.class);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures of the server report are only logged; the user sees nothing and
                        // the login flag stays as it was.
                        LogUtil.log("登陆有问题",e.toString());
                    }
                });
    }
}
