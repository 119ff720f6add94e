/*
 * Customizes status-bar notifications for incoming IM messages by overriding IMNotification hooks.
 * Several hooks return null so the library keeps its default ticker and tips, while sound is
 * always requested and the app name shown is a fixed string. Tapping a notification for a P2P
 * conversation opens ChattingDetailActivity.
 */
package com.alrotix.relax.util.openimui;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.messagecenter.ui.activity.ChattingDetailActivity;

/**
 * IMNotification：消息到达后通知栏提醒的定制
 */
public class NotificationInitSampleHelper extends IMNotification {

    public NotificationInitSampleHelper(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public String getTicker(YWConversation conversation, YWMessage message, int conversationsCount) {
        //返回对象作为status bar的ticker text.
        //如果需要使用默认ticker，返回null即可。
        return null;
    }

    @Override
    public int getNotificationSoundResId() {
        return 0;
    }

    @Override
    public String getAppName() {
        //获取应用名称
        return "搜轻松 消息提示";

    }

    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        //决定是否需要声音提示，会在设置的一些开关，比如静音开关、指定联系人或群的开关，比如免打扰时间段等都处理完后，再回调该接口，如果返回true则产生声音提示
        return true;
    }

    @Override
    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int messagesCount, IMSmilyCache imSmilyCache) {
        //返回null时使用默认的status bar内容
        return null;
    }

    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation,
                                              YWMessage message, int messagesCount) {
        //返回点击通知栏后做的动作的Intent
        Intent intent = null;
            // Only P2P conversations get an intent; for any other conversation type the method
            // returns null.
            if (conversation instanceof P2PConversation) {
                P2PConversation contact = (P2PConversation) conversation;
                String userID = contact.getUserId();
                // Built from the application context; the extras carry the latest e-service
                // contact ID and a fixed show name for the chat screen.
                intent = new Intent(RelaxApp.getContext(), ChattingDetailActivity.class);
                intent.putExtra("latestEServiceContactId", conversation.getLatestEServiceContactId());
                intent.putExtra("showName", "聊天");
        }
        return intent;
    }
}
