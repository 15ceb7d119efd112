package com.elnoren.email.enums;

/**
 * How a server is reached (ServerInfo.connectionType): plain, or encrypted with SSL.
 */
public enum ServerConnectionType {
    NORMAL(0), ENCRYPTION(1);

    private final int connectionType;

    ServerConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getConnectionType() {
        return connectionType;
    }
}
