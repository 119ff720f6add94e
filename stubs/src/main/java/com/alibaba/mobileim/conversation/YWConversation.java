package com.alibaba.mobileim.conversation;

/** Stand-in for OpenIM's conversation (not served): the stand-in never has one. */
public abstract class YWConversation {
    public abstract YWConversationType getConversationType();

    public abstract int getUnreadCount();

    public abstract long getLatestTimeInMillisecond();

    public abstract String getLatestContent();

    public abstract String getLatestEServiceContactId();
}
