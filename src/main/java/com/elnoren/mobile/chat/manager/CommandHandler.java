package com.elnoren.mobile.chat.manager;

import android.content.Context;

import com.elnoren.mobile.AppLogger;
import com.elnoren.mobile.chat.event.ConversationRefreshEvent;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import org.greenrobot.eventbus.EventBus;

/**
 * IM commands that ChatManager does not handle itself. Opening or joining a group chat fetches that group
 * and reloads the lists; other commands (the error log and database requests among them) are only logged.
 */
class CommandHandler {

    CommandHandler(Context context) {
    }

    void handle(EMMessage message) {
        String action = ((EMCmdMessageBody) message.getBody()).action();
        if (("CMD_OPEN_CHAT".equals(action) || "CMD_JOIN_CHAT_GROUP".equals(action))
                && message.getChatType() == EMMessage.ChatType.GroupChat) {
            try {
                ChatManager.cacheGroupInfo(ChatManager.fetchGroupFromServer(message.getTo()));
                EventBus.getDefault().post(new ConversationRefreshEvent());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else {
            AppLogger.getInstance().log("IM command not handled: " + action + " from " + message.getFrom());
        }
    }
}
