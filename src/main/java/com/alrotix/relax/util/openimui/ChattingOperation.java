/*
 * Passes the pointcut straight to IMChattingPageOperation and overrides no method, so this
 * subclass behaves exactly as its parent.
 */
package com.alrotix.relax.util.openimui;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperation;

/**
 * IMChattingPageOperation：customises the chatting page's operations; the IM kit's defaults are kept.
 */
public class ChattingOperation extends IMChattingPageOperation {

    public ChattingOperation(Pointcut pointcut) {
        super(pointcut);
    }
}
