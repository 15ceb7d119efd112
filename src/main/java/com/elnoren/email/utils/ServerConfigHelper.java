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
 * the receive server as last kept for the account (keepReceiveServer, "spReceiveServer"), else
 * the IMAP server from the SMTP one, as the server settings screen derives it.
 */
public class ServerConfigHelper {
    private static final String RECEIVE_PREFS = "spReceiveServer";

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
     * A receive server already set for this login (typed on the server settings screens, or kept
     * when the login was last made current) is used with the new password; otherwise the IMAP
     * server is derived from the SMTP one.
     */
    public static void initReceiveServer() {
        ServerInfo send = AppConfig.sendServerInfo;
        ServerInfo receive = receiveServerOf(send.getLoginName());
        if (receive == null) {
            receive = new ServerInfo();
            receive.setServerName(send.getServerName().replace("smtp", "imap"));
            receive.setConnectionType(send.getConnectionType());
            receive.setPort(ServerConnectionType.ENCRYPTION.getConnectionType() == send.getConnectionType()
                    ? ServerType.IMAP.getDefaultEncryptPort() : ServerType.IMAP.getDefaultPort());
            receive.setProtocol(ProtocolType.IMAP.getProtocol());
            receive.setLoginName(send.getLoginName());
            receive.setUid(send.getUid());
            receive.setValidate(true);
        } else if (receive != AppConfig.receiveServerInfo) {
            receive.setUid(send.getUid());
        }
        receive.setPassword(send.getPassword());
        AppConfig.receiveServerInfo = receive;
        AppConfig.currentAccount = receive;
        AppConfig.currentUser = receive;
        AppConfig.receiveAccount = receive;
    }

    /**
     * The receive server of a login (null: any login): the one set now when it is that login's,
     * else the one kept for it; null when there is neither.
     */
    public static ServerInfo receiveServerOf(String loginName) {
        ServerInfo receive = AppConfig.receiveServerInfo;
        if (receive != null && (loginName == null || loginName.equals(receive.getLoginName()))) {
            return receive;
        }
        return loginName == null ? null : keptReceiveServer(loginName);
    }

    /** Keeps the current receive server for its login, for when the account is made current again. */
    public static void keepReceiveServer() {
        ServerInfo receive = AppConfig.receiveServerInfo;
        PreferenceStore prefs = new PreferenceStore(AppContextHolder.getContext(), RECEIVE_PREFS);
        prefs.putString(receive.getLoginName() + ".host", receive.getServerName());
        prefs.putInt(receive.getLoginName() + ".port", receive.getPort());
        prefs.putInt(receive.getLoginName() + ".protocol", receive.getProtocol());
        prefs.putInt(receive.getLoginName() + ".connectionType", receive.getConnectionType());
    }

    private static ServerInfo keptReceiveServer(String loginName) {
        Context context = AppContextHolder.getContext();
        PreferenceStore prefs = context != null ? new PreferenceStore(context, RECEIVE_PREFS) : null;
        if (prefs == null || prefs.getString(loginName + ".host") == null) {
            return null;
        }
        ServerInfo receive = new ServerInfo();
        receive.setServerName(prefs.getString(loginName + ".host"));
        receive.setPort(prefs.getInt(loginName + ".port"));
        receive.setProtocol(prefs.getInt(loginName + ".protocol"));
        receive.setConnectionType(prefs.getInt(loginName + ".connectionType"));
        receive.setLoginName(loginName);
        receive.setValidate(true);
        return receive;
    }

    public static void setSendServer(ServerInfo server) {
        AppConfig.sendServerInfo = server;
    }
}
