/*
 * Adapter of the messages list: MessageListFragment hands it whole lists through setConversations,
 * and getView fills one recycled row for each ConversationInfo.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the messages list: picture, title, content, time, unread count, the pinned, at-me and no-disturbing
 * marks. Pictures given by URL show the default picture (no image loader yet).
 */
class ConversationAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<ConversationInfo> conversations = new ArrayList<>();

    ConversationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself, not a copy, and redraws at once, so later changes to that list
     * show on the next redraw.
     */
    void setConversations(List<ConversationInfo> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public ConversationInfo getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when there is none to recycle. A recycled row keeps its old
        // contents, so every field below is set again for each position.
        if (view == null) {
            view = inflater.inflate(R.layout.item_conversation, parent, false);
        }
        ConversationInfo info = getItem(position);
        ((ImageView) view.findViewById(R.id.conversation_pic)).setImageResource(
                info.getImageResource() != 0 ? info.getImageResource() : R.drawable.chat_default_avatar);
        ((TextView) view.findViewById(R.id.conversation_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.conversation_content)).setText(info.getContent());
        ((TextView) view.findViewById(R.id.conversation_time)).setText(
                info.getLastMsgTime() > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", info.getLastMsgTime()) : "");
        TextView unread = (TextView) view.findViewById(R.id.conversation_unread);
        // The count is always written. A count of 0 hides the badge, and a count of 3 shows "3".
        unread.setText(String.valueOf(info.getUnReadCount()));
        unread.setVisibility(info.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        // A top value of 0 or more marks a pinned row, and ConversationLongClickListener stores -1
        // to unpin it.
        view.findViewById(R.id.conversation_pinned).setVisibility(info.getTop() >= 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.conversation_at_me).setVisibility(info.isAtMe() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.conversation_no_disturbing).setVisibility(info.isNoDisturbing() ? View.VISIBLE : View.GONE);
        return view;
    }
}
