package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK (not served): there is no WeChat here, and the user always declines.
 * It reports itself installed so that the code's requests reach it; each sendReq opens the app's
 * &lt;package&gt;.wxapi.WXEntryActivity, whose handleIntent gives its handler the answer: the user
 * backs out of the sign-in or the share (ERR_USER_CANCEL), with the request's transaction.
 */
public class WXAPIFactory {
    private static final String EXTRA_TRANSACTION = "stand_in_wx_transaction";
    private static final String EXTRA_AUTH = "stand_in_wx_auth";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            // Does nothing here, while the WeChat SDK registers the id with the installed WeChat
            // app.
            @Override
            public void registerApp(String appId) {
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            // No argument check is made here, where the WeChat SDK rejects a request whose
            // checkArgs fails, such as one with an over-large thumbData, so every request gets the
            // same cancel answer.
            @Override
            public void sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                intent.putExtra(EXTRA_AUTH, req instanceof SendAuth.Req);
                context.startActivity(intent);
            }

            @Override
            public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_AUTH)) {
                    return;
                }
                BaseResp resp = intent.getBooleanExtra(EXTRA_AUTH, false) ? new SendAuth.Resp() : new BaseResp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
            }
        };
    }
}
