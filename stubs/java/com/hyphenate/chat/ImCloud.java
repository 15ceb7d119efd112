// Stand-in for the Hyphenate IM cloud (the server behind the com.hyphenate SDK): accounts, groups and delivery
// between logged-in clients, all in memory, on one delivery thread. Messages for a user who is not logged in wait
// until the user logs in. The product's backend registers accounts and creates groups here, as it would through
// the cloud's server-side API.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Keeps every piece of cloud state in static maps: accounts, the one online client per username,
 * queued copies for offline users, groups by id (ids count up from 1000) and each user's set of
 * no-push groups, all touched under the class lock. login swaps the online entry under that lock
 * but disconnects a displaced client outside it. send picks the recipients: the addressee, or a
 * group's owner plus its members, with the sender removed. Each recipient gets its own received()
 * copy, queued in pending if offline or handed to the delivery thread if online. deliverPending
 * passes a user's queue on after login, and groups leave only through copy().
 */
public class ImCloud {
    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, EMClient> online = new HashMap<>();
    private static final Map<String, List<EMMessage>> pending = new HashMap<>();
    private static final Map<String, EMGroup> groups = new HashMap<>();
    private static final Map<String, Set<String>> noPushGroups = new HashMap<>();
    private static ExecutorService thread = Executors.newSingleThreadExecutor();
    private static int nextGroupId = 1000;

    public static synchronized void register(String username, String password) {
        accounts.put(username, password);
    }

    /** Creates a group; description and extension are the JSON texts that the app reads. */
    public static synchronized String createGroup(String owner, String name, String description, String extension, List<String> members) {
        String id = String.valueOf(nextGroupId++);
        groups.put(id, new EMGroup(id, name, description, extension, owner, members));
        return id;
    }

    /** Forgets everything and waits for work still queued (tests start each from an empty cloud). */
    public static void reset() throws InterruptedException {
        ExecutorService old;
        synchronized (ImCloud.class) {
            accounts.clear();
            online.clear();
            pending.clear();
            groups.clear();
            noPushGroups.clear();
            old = thread;
            thread = Executors.newSingleThreadExecutor();
            EMClient.dropInstance();
        }
        old.shutdown();
        old.awaitTermination(5, TimeUnit.SECONDS);
    }

    static synchronized void run(Runnable work) {
        thread.execute(work);
    }

    static boolean login(EMClient client, String username, String password) {
        EMClient previous;
        synchronized (ImCloud.class) {
            if (username == null || password == null || !password.equals(accounts.get(username))) {
                return false;
            }
            previous = online.put(username, client);
        }
        if (previous != null && previous != client) {
            previous.disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        }
        return true;
    }

    static synchronized void logout(EMClient client, String username) {
        if (username != null && online.get(username) == client) {
            online.remove(username);
        }
    }

    static void deliverPending(EMClient client, String username) {
        List<EMMessage> messages;
        synchronized (ImCloud.class) {
            messages = pending.remove(username);
        }
        if (messages != null) {
            client.chatManager().deliver(messages);
        }
    }

    static synchronized void send(final EMMessage message) {
        List<String> recipients = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = groups.get(message.getTo());
            if (group == null) {
                return;
            }
            recipients.add(group.getOwner());
            recipients.addAll(group.members);
        } else {
            recipients.add(message.getTo());
        }
        recipients.remove(message.getFrom());
        for (final String recipient : recipients) {
            final EMMessage copy = message.received();
            final EMClient client = online.get(recipient);
            if (client == null) {
                if (!pending.containsKey(recipient)) {
                    pending.put(recipient, new ArrayList<EMMessage>());
                }
                pending.get(recipient).add(copy);
                continue;
            }
            thread.execute(new Runnable() {
                @Override
                public void run() {
                    client.chatManager().deliver(Collections.singletonList(copy));
                }
            });
        }
    }

    static synchronized List<EMGroup> groupsOf(String user) {
        List<EMGroup> result = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.getOwner().equals(user) || group.members.contains(user)) {
                result.add(group.copy());
            }
        }
        return result;
    }

    static synchronized EMGroup getGroup(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group " + groupId + " not found");
        }
        return group.copy();
    }

    static synchronized List<String> getNoPushGroups(String user) {
        Set<String> set = noPushGroups.get(user);
        return set == null ? new ArrayList<String>() : new ArrayList<>(set);
    }

    static synchronized void setNoPushGroups(String user, List<String> groupIds, boolean noPush) {
        if (!noPushGroups.containsKey(user)) {
            noPushGroups.put(user, new HashSet<String>());
        }
        if (noPush) {
            noPushGroups.get(user).addAll(groupIds);
        } else {
            noPushGroups.get(user).removeAll(groupIds);
        }
    }
}
