package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversation;

/** Stand-in for OpenIM's one-to-one conversation (not served). */
public abstract class P2PConversation extends YWConversation {
    public String shortname;

    public abstract String getConversationName();

    public abstract String getShowName();

    public abstract String getUserId();
}
