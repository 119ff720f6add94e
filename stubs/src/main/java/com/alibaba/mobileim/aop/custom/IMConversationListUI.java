package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

/** Stand-in for OpenIM's base for customising the conversation list's look (not served): nothing customised. */
public class IMConversationListUI {
    public IMConversationListUI(Pointcut pointcut) {
    }

    public int getCustomBackgroundResId() {
        return 0;
    }

    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }

    public int getCustomItemViewType(YWConversation conversation) {
        return 0;
    }

    public int getCustomItemViewTypeCount() {
        return 0;
    }

    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
                                  YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        return null;
    }
}
