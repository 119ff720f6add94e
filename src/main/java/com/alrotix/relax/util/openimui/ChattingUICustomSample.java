/*
 * Passes the pointcut straight to IMChattingPageUI and overrides no method, so the page looks
 * exactly as the parent defines it.
 */
package com.alrotix.relax.util.openimui;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

/**
 * IMChattingPageUI：customises the chatting page's look; the IM kit's defaults are kept.
 */
public class ChattingUICustomSample extends IMChattingPageUI {

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }
}
