package com.elnoren.email.enums;

/**
 * The mail protocols with their standard ports, plain and encrypted (SSL).
 */
public enum ServerType {
    SMTP(25, 465), IMAP(143, 993), POP3(110, 995);

    private final int defaultPort;
    private final int defaultEncryptPort;

    ServerType(int defaultPort, int defaultEncryptPort) {
        this.defaultPort = defaultPort;
        this.defaultEncryptPort = defaultEncryptPort;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public int getDefaultEncryptPort() {
        return defaultEncryptPort;
    }
}
