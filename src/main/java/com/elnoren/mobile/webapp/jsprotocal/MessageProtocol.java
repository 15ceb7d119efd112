package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * Answers the number of unread chat messages as {unread}.
 */
public class MessageProtocol extends JsProtocolHandler {

    public MessageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_MESSAGE");
    }

    @Override
    public void handle(String json) {
        int unread = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            unread += conversation.getUnreadMsgCount();
        }
        reply(json("unread", unread));
    }
}
