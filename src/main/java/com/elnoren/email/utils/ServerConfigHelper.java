package com.elnoren.email.utils;

import android.content.Context;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.enums.ServerConnectionType;
import com.elnoren.email.enums.ServerType;

/**
 * Fills the current account's servers in AppConfig before a login check: the SMTP server from
 * the account's stored settings (ServerDao) or, for an unknown account, from its address domain;
 * the IMAP server from the SMTP one, as the server settings screen derives it.
 */
public class ServerConfigHelper {

    public static void initAccount(String loginName, String password) {
        Context context = AppContextHolder.getContext();
        ServerInfo server = context != null ? new ServerDao(context).queryByLoginName(loginName) : null;
        if (server == null) {
            server = new ServerInfo();
            server.setServerName("smtp." + loginName.substring(loginName.indexOf('@') + 1));
            server.setPort(ServerType.SMTP.getDefaultPort());
            server.setProtocol(ProtocolType.SMTP.getProtocol());
        }
        server.setLoginName(loginName);
        server.setPassword(password);
        server.setValidate(true);
        setSendServer(server);
    }

    /**
     * A receive server already set for this login (typed on the server settings screens) is
     * kept with the new password; otherwise the IMAP server is derived from the SMTP one.
     */
    public static void initReceiveServer() {
        ServerInfo send = AppConfig.sendServerInfo;
        ServerInfo receive = AppConfig.receiveServerInfo;
        if (receive == null || !send.getLoginName().equals(receive.getLoginName())) {
            receive = new ServerInfo();
            receive.setServerName(send.getServerName().replace("smtp", "imap"));
            receive.setConnectionType(send.getConnectionType());
            receive.setPort(ServerConnectionType.ENCRYPTION.getConnectionType() == send.getConnectionType()
                    ? ServerType.IMAP.getDefaultEncryptPort() : ServerType.IMAP.getDefaultPort());
            receive.setProtocol(ProtocolType.IMAP.getProtocol());
            receive.setLoginName(send.getLoginName());
            receive.setUid(send.getUid());
            receive.setValidate(true);
        }
        receive.setPassword(send.getPassword());
        AppConfig.receiveServerInfo = receive;
        AppConfig.currentAccount = receive;
        AppConfig.currentUser = receive;
        AppConfig.receiveAccount = receive;
    }

    public static void setSendServer(ServerInfo server) {
        AppConfig.sendServerInfo = server;
    }
}
