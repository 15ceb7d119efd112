package com.elnoren.mobile.chat;

import android.content.Context;

import com.elnoren.mobile.R;

/**
 * A grey tip line in a chat (the chatMessageTip attribute): its own text, or one made from its type.
 */
public class ChatMessageTip {
    public static final int TYPE_CHAT_CREATED = 1;
    public static final int TYPE_PACKET_RECEIVED = 2;

    private String msg;
    private int type;
    private String userName;

    public ChatMessageTip() {
    }

    public ChatMessageTip(int type, String userName) {
        this.type = type;
        this.userName = userName;
    }

    public String getMsg() {
        return msg;
    }

    public CharSequence createMsg(Context context) {
        switch (type) {
            case TYPE_CHAT_CREATED:
                return context.getString(R.string.chat_tip_created);
            case TYPE_PACKET_RECEIVED:
                return context.getString(R.string.chat_tip_packet_received, userName);
            default:
                return "";
        }
    }
}
