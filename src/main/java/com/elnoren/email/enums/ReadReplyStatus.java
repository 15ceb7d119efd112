package com.elnoren.email.enums;

/**
 * The isRead code stored in MailTable: read state and reply state in one number. The plain flags 0
 * (unread) and 1 (read) are codes of mails without a reply.
 */
public enum ReadReplyStatus {
    NO_READ_NO_REPLY(0), READ_NO_REPLY(1), NO_READ_REPLY(2), READ_REPLY(3);

    private final int status;

    ReadReplyStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
