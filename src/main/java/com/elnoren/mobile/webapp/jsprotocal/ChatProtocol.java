/*
 * Builds a text message with the Hyphenate chat SDK, addresses it to the recipient the page names,
 * and hands it to the chat manager to send.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import org.json.JSONObject;

/**
 * Sends the text {content} to the chat user {to}; answers {result}.
 */
public class ChatProtocol extends JsProtocolHandler {

    public ChatProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CHAT");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setTo(args.optString("to"));
        message.addBody(new EMTextMessageBody(args.optString("content")));
        EMClient.getInstance().chatManager().sendMessage(message);
        // The result is always 1 and is sent as soon as sendMessage returns, without waiting for
        // any outcome of the send.
        reply(json("result", 1));
    }
}
