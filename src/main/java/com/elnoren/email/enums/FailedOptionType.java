package com.elnoren.email.enums;

/**
 * The server operation a fail-queue record waits to replay. 0 is no operation.
 */
public enum FailedOptionType {
    DELETE(1), MOVE(2), READ(3), STAR(4);

    private final int type;

    FailedOptionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
