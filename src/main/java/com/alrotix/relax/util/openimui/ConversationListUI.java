/*
 * Customizes the instant-messaging conversation list through hooks that the IMConversationListUI
 * base class calls: title, background, empty-state view and a custom row layout.
 * getCustomItemViewTypeCount and getCustomItemViewType together declare one custom row type, and
 * getCustomItemView fills that row for each conversation, reusing recycled row views through a
 * ViewHolder tag. Each row's time is formatted against the server time from the IM core held by
 * ImLoginManager.
 */
package com.alrotix.relax.util.openimui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.utility.IMUtil;
import com.alrotix.relax.R;
import com.alrotix.relax.util.ImLoginManager;

/**
 * IMConversationListUI：用于设置会话列表的界面定制
 */
public class ConversationListUI extends IMConversationListUI {
    /**
     * Has one element, so one custom view type is declared; its value is the int default 0, which
     * every P2P conversation gets as its type.
     */
    private final int[] viewTypeArray = new int[1];

    public ConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getCustomBackgroundResId() {
        //用于设置会话列表的背景图，0代表没有背景图
        return 0;
    }

    @Override
    public View getCustomConversationListTitle(Fragment conversationListFragment, Context context, LayoutInflater inflater) {
        //返回null时，为默认title
        return null;
    }

    @Override
    public boolean needHideTitleView(Fragment paramFragment) {
        //设置为false的时候，代表显示标题，如果为true的话，代表不显示
        return true;
    }

    //指当会话列表为空时的提示
    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        return View.inflate(context,R.layout.openim_title,null);
    }

    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        // 根据会话类型配置显示UI
        if (conversation.getConversationType() == YWConversationType.P2P) {
            return viewTypeArray[0];
        }
        // Other conversation types fall back to the base class's choice.
        return super.getCustomItemViewType(conversation);
    }

    @Override
    public int getCustomItemViewTypeCount() {
        // Must cover every value getCustomItemViewType returns for P2P rows; with one slot this
        // reports 1.
        return viewTypeArray.length;
    }

    //自定义会话列表
    @Override
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType, YWContactHeadLoadHelper mHeadLoadHelper, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(fragment.getActivity());
        //这里尽量通过tag方式来复用convertView,避免直接使用convertView更新view内容
        ViewHolder holder;

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are looked up once and cached in the tag; a recycled row reuses the cached
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_custom_conversationlist, null, false);
            holder.headView = (ImageView) convertView.findViewById(R.id.head);
            holder.unreadView = (TextView) convertView.findViewById(R.id.unread);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //头像
        mHeadLoadHelper.setHeadView(holder.headView, conversation);

        //未读布局：根据当前会话的未读数设置未读信息情况
        holder.unreadView.setVisibility(View.GONE);
        int unreadNum = conversation.getUnreadCount();
        // Rows are recycled, so the badge is hidden first and shown only for a positive count;
        // counts above 99 are capped, so 150 shows "99+" while 5 shows "5".
        if (unreadNum > 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            if (unreadNum > 99) {
                holder.unreadView.setText("99+");
            } else {
                holder.unreadView.setText(String.valueOf(unreadNum));
            }
        }

        //消息姓名
        P2PConversation p2pconversation = (P2PConversation) conversation;
        p2pconversation.getConversationName();
        String userId = p2pconversation.shortname;
        // The row name is the conversation's show name; the cast requires the conversation to be a
        // P2PConversation.
        String showName = ((P2PConversation) conversation).getShowName();
        holder.nameView.setText(showName);

        //最后联系时间
        holder.timeView.setText(IMUtil.getFormatTime(conversation.getLatestTimeInMillisecond(), ImLoginManager.getInstance().getImKit().getIMCore().getServerTime()));

        //消息内容
        String latestContent = conversation.getLatestContent();
        holder.contentView.setText(latestContent);

        return convertView;
    }

    //自定义Tag用于复用会话列表的视图
    public class ViewHolder {
        /**
         * Child views of one row, looked up once when the row is first inflated.
         */
        ImageView headView;
        TextView unreadView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
    }
}
