package com.alibaba.mobileim.kit.contact;

import android.widget.ImageView;

import com.alibaba.mobileim.conversation.YWConversation;

/** Stand-in for OpenIM's avatar loader (not served). */
public interface YWContactHeadLoadHelper {
    void setHeadView(ImageView headView, YWConversation conversation);
}
