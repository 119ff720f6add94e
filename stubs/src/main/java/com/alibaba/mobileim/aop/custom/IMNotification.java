package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

/** Stand-in for OpenIM's base for customising message notifications (not served): nothing customised. */
public class IMNotification {
    public IMNotification(Pointcut pointcut) {
    }

    public String getTicker(YWConversation conversation, YWMessage message, int conversationsCount) {
        return null;
    }

    public int getNotificationSoundResId() {
        return 0;
    }

    public String getAppName() {
        return null;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return false;
    }

    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int messagesCount,
                                            IMSmilyCache smilyCache) {
        return null;
    }

    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int messagesCount) {
        return null;
    }
}
