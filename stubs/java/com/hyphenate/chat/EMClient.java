// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the IM client. Calls that would reach the IM cloud go to
// the in-memory ImCloud, on its thread, as the SDK does them off the caller's thread.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static EMClient instance;

    private Context context;
    private volatile String currentUser;
    private volatile boolean connected;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    static synchronized void dropInstance() {
        instance = null;
    }

    /** A client of its own, as a second device or app would have (the SDK's app has only getInstance). */
    public EMClient() {
    }

    /**
     * options are ignored in this stub, unlike the SDK, which configures the client from them.
     */
    public void init(Context context, EMOptions options) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Empty body: no debug logging is switched on, unlike the SDK.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        ImCloud.run(new Runnable() {
            @Override
            public void run() {
                if (!ImCloud.login(EMClient.this, username, password)) {
                    callback.onError(EMError.USER_AUTHENTICATION_FAILED, "invalid user or password");
                    return;
                }
                currentUser = username;
                connected = true;
                groupManager.loadAllGroups();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                callback.onSuccess();
                ImCloud.deliverPending(EMClient.this, username);
            }
        });
    }

    /**
     * unbindToken is ignored in this stub, unlike the SDK, which unbinds the device's push token
     * when it is true.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        ImCloud.run(new Runnable() {
            @Override
            public void run() {
                ImCloud.logout(EMClient.this, currentUser);
                connected = false;
                currentUser = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The IM server dropped this client: the same user logged in elsewhere. */
    void disconnect(int errorCode) {
        connected = false;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
