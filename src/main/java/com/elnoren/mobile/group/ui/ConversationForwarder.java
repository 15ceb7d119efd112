package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.data.NoteStore;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Sends what the forwarding screen carries (its "content" extra) into a chat: a group chat for
 * class and group rows (types 2 and 11), else a single chat.
 */
public class ConversationForwarder {

    public void forward(Activity activity, ConversationInfo conversation) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(activity.getIntent().getStringExtra("content")));
        message.setTo(conversation.getId());
        boolean group = conversation.getType() == 2 || conversation.getType() == 11;
        message.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** Remembers the notebook as a recent place to forward to. */
    public void save(Context context, NoteBook noteBook) {
        NoteStore.addRecent(context, new ForwardHistory(ForwardHistory.TYPE_NOTEBOOK, noteBook.getCid(), noteBook.getName()));
    }
}
