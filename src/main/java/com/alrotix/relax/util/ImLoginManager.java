/*
 * Keeps one lazily made instance that holds the current IM kit. getImKit falls back to the kit of
 * the username stored in preferences. loginFromServer replaces the kit with one for the username
 * in the server's user info and then, when the status matches, binds the device's push token.
 * logout2 drops the kit so that the next getImKit rebuilds it from preferences. All server
 * failures are ignored.
 */
package com.alrotix.relax.util;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alrotix.relax.login.bean.CommonResponseBean;
import com.alrotix.relax.main.misc.MiscHolder;
import com.alrotix.relax.main.roblist.bean.UserInfoBean;
import com.alrotix.relax.main.roblist.model.listener.OnDownDataListener;
import com.alrotix.relax.main.roblist.model.listener.OnDownLoadListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the IM kit of the user's IM account, which is the username the server gives with the
 * user's info (stored as "openim_username").
 */
public class ImLoginManager {
    private static final String APP_KEY = "YOUR_OPENIM_APP_KEY";

    private static ImLoginManager instance;

    /**
     * Null until getImKit or a login sets it, and null again after logout2.
     */
    private YWIMKit imKit;

    private ImLoginManager() {
    }

    public static ImLoginManager getInstance() {
        if (instance == null) {
            instance = new ImLoginManager();
        }
        return instance;
    }

    /**
     * The kit of the last IM login, or else of the stored account ("" when none is stored).
     */
    public YWIMKit getImKit() {
        if (imKit == null) {
            // The stored value is read as a String because the default is one; nothing here writes
            // that username.
            imKit = YWAPI.getIMKitInstance((String) PreferenceUtil.getPreference("openim_username", ""), APP_KEY);
        }
        return imKit;
    }

    /**
     * Logs in to IM after the app's own login: fetches the user's info and opens the kit of its
     * username, and sends this device's push token (RelaxApp's sticky MiscHolder). Without a
     * username, or on failure, the kit stays as it was.
     */
    public void loginFromServer() {
        RelaxApi.getInstance().getUserInfo(new OnDownDataListener() {
            @Override
            public void downDataSuccess(UserInfoBean bean) {
                // The kit is replaced whenever a username is present, whatever the status; without
                // one the previous kit stays.
                if (bean.getData() != null && bean.getData().getUsername() != null) {
                    imKit = YWAPI.getIMKitInstance(bean.getData().getUsername(), APP_KEY);
                }
                MiscHolder token = EventBus.getDefault().getStickyEvent(MiscHolder.class);
                // The token is bound only when the status is 10000 and a MiscHolder has been
                // posted as a sticky event; otherwise nothing is sent.
                if (bean.getStatus() == 10000 && token != null) {
                    RelaxApi.getInstance().bindDeviceToken(token.getText(), new OnDownLoadListener<CommonResponseBean>() {
                        // The result of the binding is not used, and a failure is not retried.
                        @Override
                        public void onSuccess(CommonResponseBean result) {
                        }

                        @Override
                        public void onFailed(Exception e) {
                        }
                    });
                }
            }

            @Override
            public void downDataFailed(Exception e) {
            }
        });
    }

    /**
     * Logs out of IM on this device only; the next getImKit opens the stored account's kit.
     */
    public void logout2() {
        imKit = null;
    }
}
