package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Stand-in for OpenIM's base for customising the chatting page's operations (not served). */
public class IMChattingPageOperation {
    public IMChattingPageOperation(Pointcut pointcut) {
    }
}
