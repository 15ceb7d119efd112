package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.activity.EmailPullHomeActivity;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.MessageSpecies;
import com.elnoren.mobile.chat.manager.ChatManager;

/**
 * A tap on the mail row opens the mailbox; on a chat that mentioned the user, it clears the at-me mark (the chat
 * screens are not built yet).
 */
class ConversationClickListener implements AdapterView.OnItemClickListener {
    private final MessageListFragment fragment;

    ConversationClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo info = fragment.adapter.getItem(position);
        if (info.getTagObj2() instanceof MessageSpecies && ((MessageSpecies) info.getTagObj2()).getType() == 7) {
            fragment.startActivity(new Intent(fragment.getActivity(), EmailPullHomeActivity.class));
        } else if (info.isAtMe()) {
            // Opening the chat reads the mention: its mark goes.
            ChatManager.getInstance(fragment.getActivity()).clearCachedValue(info.getId());
            fragment.reload();
        }
    }
}
