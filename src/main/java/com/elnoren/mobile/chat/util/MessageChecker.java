package com.elnoren.mobile.chat.util;

import com.elnoren.mobile.chat.ChatMessageTip;
import com.fanzhou.common.JsonParser;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and checks special messages.
 */
public class MessageChecker {

    /** The "group chat created" tip of a new group (the caller sets from and to). */
    public static EMMessage createChatCreateMessage() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(" "));
        message.setChatType(EMMessage.ChatType.GroupChat);
        try {
            message.setAttribute("chatMessageTip", new JSONObject(JsonParser.getInstance().toJson(
                    new ChatMessageTip(ChatMessageTip.TYPE_CHAT_CREATED, null))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /** Log files sent to the app (isLog) are kept but never previewed. */
    public static boolean shouldHide(EMMessage message) {
        return message.getBooleanAttribute("isLog", false);
    }
}
