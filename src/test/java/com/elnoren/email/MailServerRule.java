package com.elnoren.email;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.ProtocolType;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.rules.ExternalResource;

import java.net.ServerSocket;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.Store;

/**
 * GreenMail on loopback (SMTP, IMAP, POP3 on free ports) with the users me@mail.test and
 * you@mail.test, and the folders a mail server has besides INBOX.
 */
public class MailServerRule extends ExternalResource {
    public static final String ME = "me@mail.test";
    public static final String PASSWORD = "secret";
    public static final String YOU = "you@mail.test";

    public GreenMail greenMail;
    public int smtpPort;
    public int imapPort;
    public int pop3Port;

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Override
    protected void before() throws Throwable {
        smtpPort = freePort();
        imapPort = freePort();
        pop3Port = freePort();
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(imapPort, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(pop3Port, "127.0.0.1", ServerSetup.PROTOCOL_POP3)});
        greenMail.start();
        greenMail.setUser(ME, ME, PASSWORD);
        greenMail.setUser(YOU, YOU, PASSWORD);
        try (Store store = store(ME)) {
            store.getFolder("Drafts").create(Folder.HOLDS_MESSAGES);
            store.getFolder("Trash").create(Folder.HOLDS_MESSAGES);
        }
        AppConfig.sendServerInfo = null;
        AppConfig.receiveServerInfo = null;
        AppConfig.currentAccount = null;
        AppConfig.currentUser = null;
        AppConfig.receiveAccount = null;
        AppConfig.mailSession = null;
    }

    @Override
    protected void after() {
        greenMail.stop();
    }

    /** The account's SMTP settings as the login screens store them. */
    public ServerInfo smtpSettings() {
        ServerInfo smtp = new ServerInfo();
        smtp.setLoginName(ME);
        smtp.setPassword(PASSWORD);
        smtp.setServerName("127.0.0.1");
        smtp.setPort(smtpPort);
        smtp.setProtocol(ProtocolType.SMTP.getProtocol());
        smtp.setValidate(true);
        return smtp;
    }

    /** The account's receive server as the server settings screen holds it. */
    public ServerInfo receiveSettings(ProtocolType protocol) {
        ServerInfo receive = new ServerInfo();
        receive.setLoginName(ME);
        receive.setServerName("127.0.0.1");
        receive.setPort(protocol == ProtocolType.POP3 ? pop3Port : imapPort);
        receive.setProtocol(protocol.getProtocol());
        receive.setValidate(true);
        return receive;
    }

    /** A mail client of the test's own, to look at the server. */
    public Store store(String user) throws Exception {
        Properties props = new Properties();
        props.put("mail.imap.port", String.valueOf(imapPort));
        Store store = Session.getInstance(props).getStore("imap");
        store.connect("127.0.0.1", user, PASSWORD);
        return store;
    }
}
