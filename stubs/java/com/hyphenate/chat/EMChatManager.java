// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the client's conversations (in memory, one store
// per IM user), sending through the in-memory IM server, and the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> stores = new ConcurrentHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> store() {
        String user = client.getCurrentUser();
        if (user == null) {
            return new HashMap<>();
        }
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new ConcurrentHashMap<>();
            stores.put(user, store);
        }
        return store;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The store is kept in memory, so every conversation is loaded already. */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(store());
    }

    public EMConversation getConversation(String id) {
        return store().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = store().get(id);
        if (conversation == null && createIfNotExists && client.getCurrentUser() != null) {
            conversation = new EMConversation(id, type);
            store().put(id, conversation);
        }
        return conversation;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : store().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    public void saveMessage(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        String id = group || message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
        getConversation(id, group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true)
                .append(message);
    }

    /**
     * deleteMessages is ignored in this stub, and the conversation is always dropped from memory,
     * unlike the SDK, which keeps the stored messages when it is false.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return store().remove(id) != null;
    }

    /** Sends through the IM server; the sender keeps its own copy unless it is a command. */
    public void sendMessage(EMMessage message) {
        message.setFrom(client.getCurrentUser());
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        ImCloud.send(message);
    }

    /**
     * headers is ignored and the file is fetched with a plain URL stream, unlike the SDK, which
     * sends the headers with the download request; any failure reports code 400.
     */
    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) {
        try (InputStream in = new URL(remoteUrl).openStream(); OutputStream out = new FileOutputStream(localPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(400, e.toString());
            }
        }
    }

    /** Called on the IM server's delivery thread with the messages for this client. */
    void deliver(List<EMMessage> messages) {
        List<EMMessage> normal = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                saveMessage(message);
                normal.add(message);
            }
        }
        for (EMMessageListener listener : listeners) {
            if (!normal.isEmpty()) {
                listener.onMessageReceived(normal);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }
}
