// Stand-in for the CXIM chat-room SDK (com.ndk.cxim): a joined room and its stored messages.
package com.ndk.cxim.room;

import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMCloud;
import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

public class CXIMChatRoom {
    private final CXIMClient client;
    private final String roomId;

    CXIMChatRoom(CXIMClient client, String roomId) {
        this.client = client;
        this.roomId = roomId;
    }

    public String GetChatRoomId() {
        return roomId;
    }

    /**
     * Up to count stored messages, oldest first: the newest ones for anchor "0", else the ones just before the
     * message with the anchor id. Null when the client is no member of the room.
     */
    public ArrayList<CXIMMessage> LoadNumbersOfMessages(int count, String anchorId) {
        return CXIMCloud.load(client, roomId, count, anchorId);
    }
}
