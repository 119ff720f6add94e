package com.alibaba.mobileim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.utility.IMSmilyCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for OpenIM's UI kit (not served). There is no IM server: a conversation holds the
 * messages that receive() hands in (a test's call), each notified through the bound IMNotification.
 * The conversation page lists the conversations, newest first, through the bound
 * IMConversationListUI, and a tap opens a conversation with the bound IMNotification's intent; the
 * chatting page shows one conversation's messages and marks them read.
 */
public class YWIMKit implements Pointcut {
    private final YWIMCore core = new YWIMCore();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();

    YWIMKit() {
    }

    /**
     * The app key is ignored and no server is reached, unlike OpenIM's kit, which opens the
     * contact's chat through its server.
     */
    public Fragment getChattingFragment(String contactId, String appKey) {
        ChattingPage page = new ChattingPage();
        page.conversation = conversation(contactId, contactId);
        return page;
    }

    public Fragment getConversationFragment() {
        ConversationPage page = new ConversationPage();
        page.kit = this;
        return page;
    }

    public YWIMCore getIMCore() {
        return core;
    }

    /** A message from the contact arrives. */
    public void receive(String contactId, String showName, String text) {
        Conversation c = conversation(contactId, showName);
        conversations.remove(contactId);
        conversations.put(contactId, c);
        c.showName = showName;
        c.messages.add(text);
        c.unread++;
        c.latest = System.currentTimeMillis();
        IMNotification advice = AdviceBinder.advice(PointCutEnum.NOTIFICATION_POINTCUT, this);
        if (advice == null) {
            return;
        }
        YWMessage message = new YWMessage() {
        };
        Context context = YWAPI.application;
        CharSequence tips = advice.getNotificationTips(c, message, c.unread, new IMSmilyCache());
        String ticker = advice.getTicker(c, message, conversations.size());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(advice.getAppName())
                .setContentText(tips == null ? text : tips).setTicker(ticker == null ? text : ticker).setAutoCancel(true);
        if (advice.needSound(c, message)) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        Intent intent = advice.getCustomNotificationIntent(c, message, c.unread);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, contactId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(contactId.hashCode(), builder.build());
    }

    private Conversation conversation(String contactId, String showName) {
        Conversation c = conversations.get(contactId);
        if (c == null) {
            c = new Conversation(contactId, showName);
            conversations.put(contactId, c);
        }
        return c;
    }

    private List<Conversation> newestFirst() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (!c.messages.isEmpty()) {
                list.add(0, c);
            }
        }
        return list;
    }

    private static class Conversation extends P2PConversation {
        private final String contactId;
        private String showName;
        private final List<String> messages = new ArrayList<>();
        private int unread;
        private long latest;

        Conversation(String contactId, String showName) {
            this.contactId = contactId;
            this.showName = showName;
            shortname = contactId;
        }

        @Override public YWConversationType getConversationType() { return YWConversationType.P2P; }
        @Override public int getUnreadCount() { return unread; }
        @Override public long getLatestTimeInMillisecond() { return latest; }
        @Override public String getLatestContent() { return messages.isEmpty() ? "" : messages.get(messages.size() - 1); }
        @Override public String getLatestEServiceContactId() { return contactId; }
        @Override public String getConversationName() { return showName; }
        @Override public String getShowName() { return showName; }
        @Override public String getUserId() { return contactId; }
    }

    /** The conversations, refreshed each time the page shows; a tap opens one as its notification does. */
    public static class ConversationPage extends Fragment implements Pointcut {
        private YWIMKit kit;
        private BaseAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final IMConversationListUI ui = AdviceBinder.advice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, this);
            FrameLayout frame = new FrameLayout(inflater.getContext());
            ListView list = new ListView(inflater.getContext());
            frame.addView(list);
            View empty = ui.getCustomEmptyViewInConversationUI(inflater.getContext());
            frame.addView(empty);
            list.setEmptyView(empty);
            adapter = new BaseAdapter() {
                @Override public int getCount() { return kit.newestFirst().size(); }
                @Override public Object getItem(int position) { return kit.newestFirst().get(position); }
                @Override public long getItemId(int position) { return position; }
                @Override public int getViewTypeCount() { return Math.max(1, ui.getCustomItemViewTypeCount()); }
                @Override public int getItemViewType(int position) { return ui.getCustomItemViewType(kit.newestFirst().get(position)); }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The head-load helper passed here does nothing, so no avatar is ever loaded,
                    // unlike OpenIM's list. The title, hide-title and background hooks of the
                    // bound IMConversationListUI are never called here, unlike OpenIM, which asks
                    // for them when building the list.
                    return ui.getCustomItemView(ConversationPage.this, kit.newestFirst().get(position), convertView,
                            getItemViewType(position), (headView, conversation) -> { }, parent);
                }
            };
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                Conversation c = kit.newestFirst().get(position);
                IMNotification advice = AdviceBinder.advice(PointCutEnum.NOTIFICATION_POINTCUT, kit);
                Intent intent = advice == null ? null : advice.getCustomNotificationIntent(c, new YWMessage() {
                }, c.unread);
                if (intent != null) {
                    startActivity(intent);
                }
            });
            return frame;
        }

        @Override
        public void onResume() {
            super.onResume();
            adapter.notifyDataSetChanged();
        }
    }

    /** One conversation's messages; showing them reads them. */
    public static class ChattingPage extends Fragment implements Pointcut {
        private Conversation conversation;

        /**
         * Messages show as plain text with no box for a reply, unlike OpenIM's chatting page,
         * which lets the user send messages.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout messages = new LinearLayout(inflater.getContext());
            messages.setOrientation(LinearLayout.VERTICAL);
            for (String text : conversation.messages) {
                TextView view = new TextView(inflater.getContext());
                view.setText(text);
                messages.addView(view);
            }
            return messages;
        }

        @Override
        public void onResume() {
            super.onResume();
            conversation.unread = 0;
        }
    }
}
