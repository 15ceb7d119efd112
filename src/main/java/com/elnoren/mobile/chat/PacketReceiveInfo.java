package com.elnoren.mobile.chat;

/**
 * A red packet was received: who created it and who received it.
 */
public class PacketReceiveInfo {
    private String createId;
    private String receiveName;

    public String getCreateId() {
        return createId;
    }

    public String getReceiveName() {
        return receiveName;
    }
}
