package com.elnoren.email.enums;

/**
 * What a local search looks in (MailInfoModel.searchMails).
 */
public enum TypeSearch {
    ALL(0), SENDER(1), RECIPIENT(2), SUBJECT(3);

    private final int type;

    TypeSearch(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
