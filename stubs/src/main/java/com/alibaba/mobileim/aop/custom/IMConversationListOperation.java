package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Stand-in for OpenIM's base for customising the conversation list's operations (not served). */
public class IMConversationListOperation {
    public IMConversationListOperation(Pointcut pointcut) {
    }
}
