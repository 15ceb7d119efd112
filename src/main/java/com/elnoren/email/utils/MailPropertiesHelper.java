package com.elnoren.email.utils;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.MailboxType;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.enums.ServerConnectionType;
import com.elnoren.email.enums.ServerType;

import java.util.Properties;

/**
 * JavaMail session properties for the current account. One session serves SMTP, IMAP and POP3,
 * so each set holds every protocol: the host and port of the account's send server
 * (AppConfig.sendServerInfo) for SMTP and of the login's receive server (the one set now, else
 * the one kept for it: ServerConfigHelper.receiveServerOf) for IMAP or POP3, with SSL when the
 * server's connection type is encrypted. A server the account does not name gets its protocol's
 * standard port.
 */
public class MailPropertiesHelper {
    private static final String TIMEOUT = "30000";
    private static final MailEventExecutor EVENT_EXECUTOR = new MailEventExecutor();

    public static Properties getSmtpProperties(String loginName, String host) {
        Properties props = accountProperties(loginName);
        props.put("mail.smtp.host", host);
        return props;
    }

    public static Properties getImapProperties(String loginName, String host) {
        Properties props = accountProperties(loginName);
        props.put("mail.imap.host", host);
        return props;
    }

    public static Properties getPop3Properties(String loginName, String host) {
        Properties props = accountProperties(loginName);
        props.put("mail.pop3.host", host);
        return props;
    }

    /** The properties of an IMAP store session on host (drafts, Sent copies, Outlook). */
    public static Properties getStoreProperties(String host) {
        Properties props = accountProperties(AppConfig.receiveServerInfo != null
                ? AppConfig.receiveServerInfo.getLoginName() : null);
        props.put("mail.imap.host", host);
        return props;
    }

    private static Properties accountProperties(String loginName) {
        Properties props = new Properties();
        ServerInfo send = AppConfig.sendServerInfo;
        ServerInfo receive = ServerConfigHelper.receiveServerOf(loginName);
        boolean pop3 = receive != null && receive.getProtocol() == ProtocolType.POP3.getProtocol();
        putServer(props, "smtp", ServerType.SMTP, send);
        putServer(props, "imap", ServerType.IMAP, pop3 ? null : receive);
        putServer(props, "pop3", ServerType.POP3, pop3 ? receive : null);
        props.put("mail.smtp.auth", "true");
        // Fetching a body leaves \Seen as it is: the list does not mark what it lists read.
        props.put("mail.imap.peek", "true");
        props.put("mail.event.executor", EVENT_EXECUTOR);
        if (loginName != null && loginName.contains(MailboxType.OUTLOOK.toString())) {
            props.put("mail.smtp.starttls.enable", "true");
        }
        return props;
    }

    private static void putServer(Properties props, String protocol, ServerType type, ServerInfo server) {
        boolean ssl = server != null
                && server.getConnectionType() == ServerConnectionType.ENCRYPTION.getConnectionType();
        int port = server != null && server.getPort() > 0 ? server.getPort()
                : ssl ? type.getDefaultEncryptPort() : type.getDefaultPort();
        if (server != null && server.getServerName() != null) {
            props.put("mail." + protocol + ".host", server.getServerName());
        }
        props.put("mail." + protocol + ".port", String.valueOf(port));
        props.put("mail." + protocol + ".ssl.enable", String.valueOf(ssl));
        props.put("mail." + protocol + ".connectiontimeout", TIMEOUT);
        props.put("mail." + protocol + ".timeout", TIMEOUT);
    }
}
