/*
 * Receives WeChat SDK callbacks: each delivered intent, at creation or on re-delivery, is passed
 * to RelaxApp.api with this activity as handler, which leads to onReq or onResp. onResp closes the
 * screen for share transactions, hands a login authorization code to WxAuthManager, and posts
 * cancel or denial as an IntHolder event on the default EventBus. The activity registers in
 * ActivityStack on creation and removes itself on destroy.
 */
package com.alrotix.relax.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.alrotix.relax.R;
import com.alrotix.relax.base.BaseActivity;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.login.holder.IntHolder;
import com.alrotix.relax.util.ActivityStack;
import com.alrotix.relax.util.LogUtil;
import com.alrotix.relax.util.WxAuthManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        handleIntent(getIntent());
        ActivityStack.getInstance().push(this);
        LogUtil.log("微信调起","微信调起");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }


    private void handleIntent(Intent intent) {
        RelaxApp.api.handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // was created with.
        setIntent(intent);
        handleIntent(intent);// 处理微信发出的向第三方应用请求app message
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        String state = resp.transaction;
        // Transactions tagged "webpage" or "imgshareappdata" finish the activity, but the
        // error-code switch below still runs for them.
        if ("webpage".equals(state)) {

            finish();
        } else if ("imgshareappdata".equals(state)) {

            finish();
        }

        switch (resp.errCode) {
            // Only an authorization response carries a code; code and language go to WxAuthManager
            // and the activity stays open unless a share tag above already finished it.
            case BaseResp.ErrCode.ERR_OK:
                // 只有授权登录的回调才带有授权码
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    String language = ((SendAuth.Resp) resp).lang;
                    WxAuthManager.getInstance().requestAccessToken(code,language);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Status 1 marks a user cancel and 2 an authorization denial, so subscribers can
                // tell them apart; both then close the activity.
                IntHolder cancelled = new IntHolder();
                cancelled.setStatus(1);
                EventBus.getDefault().post(cancelled);
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                IntHolder denied = new IntHolder();
                denied.setStatus(2);
                EventBus.getDefault().post(denied);
                finish();
                break;
            // Other error codes are ignored.
            default: {
            }
        }
    }


}
