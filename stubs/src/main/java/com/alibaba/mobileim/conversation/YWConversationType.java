package com.alibaba.mobileim.conversation;

/** Stand-in for OpenIM's conversation types (not served). */
public enum YWConversationType {
    P2P
}
