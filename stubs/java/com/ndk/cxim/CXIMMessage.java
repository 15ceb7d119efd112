// Stand-in for the CXIM chat-room SDK (com.ndk.cxim): a message. The cloud (CXIMCloud) gives it its id and sender
// when it is sent; receivers get their own copy.
package com.ndk.cxim;

import com.ndk.cxim.messageBody.CXIMMessageBody;

import java.util.ArrayList;
import java.util.List;

public class CXIMMessage {
    private String messageId;
    private String sendUid;
    private String recvUid;
    private boolean isChatRoom;
    private CXIMDefines.CXMessagetype messageType;
    private final List<CXIMMessageBody> bodies = new ArrayList<>();

    public void setRecvUid(String recvUid) {
        this.recvUid = recvUid;
    }

    public void setIsChatRoom(boolean isChatRoom) {
        this.isChatRoom = isChatRoom;
    }

    public void setMessageType(CXIMDefines.CXMessagetype messageType) {
        this.messageType = messageType;
    }

    public void addBody(CXIMMessageBody body) {
        bodies.add(body);
    }

    public String getMessageId() {
        return messageId;
    }

    public CXIMMessageBody[] getMessageBodys() {
        return bodies.isEmpty() ? null : bodies.toArray(new CXIMMessageBody[0]);
    }

    public String getSendUid() {
        return sendUid;
    }

    String getRecvUid() {
        return recvUid;
    }

    boolean isChatRoom() {
        return isChatRoom;
    }

    /** Stamped by the cloud when the message is accepted. */
    void stamp(String messageId, String sendUid) {
        this.messageId = messageId;
        this.sendUid = sendUid;
    }

    /** The copy that the cloud stores and hands to the other members. */
    CXIMMessage copy() {
        CXIMMessage copy = new CXIMMessage();
        copy.messageId = messageId;
        copy.sendUid = sendUid;
        copy.recvUid = recvUid;
        copy.isChatRoom = isChatRoom;
        copy.messageType = messageType;
        copy.bodies.addAll(bodies);
        return copy;
    }
}
