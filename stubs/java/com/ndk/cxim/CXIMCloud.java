// Stand-in for the CXIM chat-room server behind the com.ndk.cxim SDK: connected clients, rooms with their members
// and stored messages, and delivery to the other members on one delivery thread, all in memory. The product's
// live service creates the rooms (createRoom), as it would through the server's own API.
package com.ndk.cxim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CXIMCloud {
    private static final Set<CXIMClient> connected = new HashSet<>();
    private static final Map<String, Set<CXIMClient>> members = new HashMap<>();
    private static final Map<String, List<CXIMMessage>> stored = new HashMap<>();
    private static ExecutorService thread = Executors.newSingleThreadExecutor();
    private static long nextMessageId = 1;

    public static synchronized void createRoom(String roomId) {
        if (!members.containsKey(roomId)) {
            members.put(roomId, new HashSet<CXIMClient>());
            stored.put(roomId, new ArrayList<CXIMMessage>());
        }
    }

    /**
     * Drops every connection (the server went away); the dropped clients' delegates hear onConnectionChanged on the
     * delivery thread, and clients must connect again.
     */
    public static synchronized void disconnectAll() {
        List<CXIMClient> dropped = new ArrayList<>(connected);
        connected.clear();
        for (Set<CXIMClient> room : members.values()) {
            room.clear();
        }
        thread.execute(new ConnectionLoss(dropped));
    }

    /** Forgets everything and waits for deliveries still queued (tests start each from an empty cloud). */
    public static void reset() throws InterruptedException {
        ExecutorService old;
        synchronized (CXIMCloud.class) {
            connected.clear();
            members.clear();
            stored.clear();
            old = thread;
            thread = Executors.newSingleThreadExecutor();
        }
        old.shutdown();
        old.awaitTermination(5, TimeUnit.SECONDS);
    }

    static synchronized void connect(CXIMClient client) {
        connected.add(client);
    }

    static synchronized boolean isConnected(CXIMClient client) {
        return connected.contains(client);
    }

    public static synchronized boolean join(CXIMClient client, String roomId) {
        if (!connected.contains(client) || !members.containsKey(roomId)) {
            return false;
        }
        members.get(roomId).add(client);
        return true;
    }

    public static synchronized boolean leave(CXIMClient client, String roomId) {
        return members.containsKey(roomId) && members.get(roomId).remove(client);
    }

    public static synchronized ArrayList<CXIMMessage> load(CXIMClient client, String roomId, int count, String anchorId) {
        if (!members.containsKey(roomId) || !members.get(roomId).contains(client)) {
            return null;
        }
        List<CXIMMessage> all = stored.get(roomId);
        int end = all.size();
        if (!"0".equals(anchorId)) {
            end = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getMessageId().equals(anchorId)) {
                    end = i;
                }
            }
        }
        ArrayList<CXIMMessage> page = new ArrayList<>();
        for (int i = Math.max(0, end - count); i < end; i++) {
            page.add(all.get(i).copy());
        }
        return page;
    }

    static synchronized void send(CXIMClient sender, CXIMMessage message) {
        String roomId = message.getRecvUid();
        boolean accepted = connected.contains(sender) && message.isChatRoom()
                && members.containsKey(roomId) && members.get(roomId).contains(sender);
        List<CXIMClient> receivers = new ArrayList<>();
        if (accepted) {
            message.stamp(String.valueOf(nextMessageId++), sender.getUid());
            stored.get(roomId).add(message.copy());
            receivers.addAll(members.get(roomId));
            receivers.remove(sender);
        }
        thread.execute(new Delivery(sender, message, accepted, receivers));
    }
}
