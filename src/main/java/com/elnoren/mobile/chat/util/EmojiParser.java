package com.elnoren.mobile.chat.util;

import android.text.Spannable;
import android.text.SpannableString;

import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.PacketReceiveInfo;
import com.fanzhou.common.JsonParser;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text of tips and messages for display, and the tip messages built from commands.
 */
public class EmojiParser {

    /** The text as a Spannable (emoji codes stay text: the app has no emoji images yet). */
    public static Spannable parse(String text) {
        return new SpannableString(text == null ? "" : text);
    }

    /** A local tip in the chat of the message: the receiver took the user's red packet. */
    public static EMMessage createPacketReceiveTip(EMMessage message, PacketReceiveInfo info) {
        EMMessage tip = EMMessage.createSendMessage(EMMessage.Type.TXT);
        tip.addBody(new EMTextMessageBody(" "));
        try {
            tip.setAttribute("chatMessageTip", new JSONObject(JsonParser.getInstance().toJson(
                    new ChatMessageTip(ChatMessageTip.TYPE_PACKET_RECEIVED, info.getReceiveName()))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tip.setChatType(message.getChatType());
        tip.setTo(message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom());
        tip.setMsgTime(message.getMsgTime());
        return tip;
    }
}
