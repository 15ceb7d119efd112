package com.elnoren.email.enums;

/**
 * Mail providers with their own handling; toString() is the text found in their login names.
 */
public enum MailboxType {
    OUTLOOK("outlook"), NETEASY126("126.com"), NETEASY163("163.com");

    private final String domain;

    MailboxType(String domain) {
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain;
    }
}
