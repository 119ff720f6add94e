package com.alibaba.mobileim.conversation;

/** Stand-in for OpenIM's message (not served). */
public interface YWMessage {
}
