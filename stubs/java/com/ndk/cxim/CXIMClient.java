// Stand-in for the CXIM chat-room SDK (com.ndk.cxim): one client, connected to the in-memory cloud (CXIMCloud)
// as a user.
package com.ndk.cxim;

import com.ndk.cxim.room.CXIMChatRoomManager;

public class CXIMClient {
    public final CXIMChatManager chatManager = new CXIMChatManager(this);
    public final CXIMChatRoomManager chatRoomManager = new CXIMChatRoomManager(this);
    private volatile String uid;

    /** Connects as this user; false when the cloud refuses (no user). */
    public boolean connect(String uid) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        this.uid = uid;
        CXIMCloud.connect(this);
        return true;
    }

    public boolean isConnect() {
        return uid != null && CXIMCloud.isConnected(this);
    }

    public String getUid() {
        return uid;
    }
}
