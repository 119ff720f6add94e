/*
 * Passes the pointcut straight to IMConversationListOperation; since no method is overridden, the
 * conversation list's operations behave exactly as the parent defines them.
 */
package com.alrotix.relax.util.openimui;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;

/**
 * IMConversationListOperation：customises the conversation list's operations; the IM kit's defaults are kept.
 */
public class ConversationListOperation extends IMConversationListOperation {

    public ConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }
}
