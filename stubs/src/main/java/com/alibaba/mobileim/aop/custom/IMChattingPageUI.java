package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Stand-in for OpenIM's base for customising the chatting page's look (not served). */
public class IMChattingPageUI {
    public IMChattingPageUI(Pointcut pointcut) {
    }
}
