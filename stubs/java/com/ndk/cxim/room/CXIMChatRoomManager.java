// Stand-in for the CXIM chat-room SDK (com.ndk.cxim): joining and leaving rooms of the cloud.
package com.ndk.cxim.room;

import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMCloud;

public class CXIMChatRoomManager {
    private final CXIMClient client;

    public CXIMChatRoomManager(CXIMClient client) {
        this.client = client;
    }

    /** The joined room, or null when the room does not exist or the client is not connected. */
    public CXIMChatRoom joinChatRoom(String roomId) {
        return CXIMCloud.join(client, roomId) ? new CXIMChatRoom(client, roomId) : null;
    }

    public boolean leaveChatRoom(String roomId) {
        return CXIMCloud.leave(client, roomId);
    }
}
