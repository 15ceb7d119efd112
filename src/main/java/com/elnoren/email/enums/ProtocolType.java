package com.elnoren.email.enums;

/**
 * The protocol of a ServerInfo (ServerInfo.protocol).
 */
public enum ProtocolType {
    SMTP(0), IMAP(1), POP3(2);

    private final int protocol;

    ProtocolType(int protocol) {
        this.protocol = protocol;
    }

    public int getProtocol() {
        return protocol;
    }
}
