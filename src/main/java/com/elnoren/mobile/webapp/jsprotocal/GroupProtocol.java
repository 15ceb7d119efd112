package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

/**
 * Answers the chat group {groupId} as {result, name, owner, members}.
 */
public class GroupProtocol extends JsProtocolHandler {

    public GroupProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_GROUP");
    }

    @Override
    public void handle(String json) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(parse(json).optString("groupId"));
        if (group == null) {
            reply(json("result", 0));
        } else {
            reply(json("result", 1, "name", group.getGroupName(), "owner", group.getOwner(), "members", group.getMemberCount()));
        }
    }
}
