package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's group tree (groups and folders) as the server last sent it, with the unread message
 * and new topic counts of each group. Loads run in the background and are told to the listeners.
 */
public class GroupManager {
    private static GroupManager instance;

    /** LOAD: first load; REFRESH: the user asked; SYNC: a quiet update. */
    public enum LoadMode {
        LOAD, REFRESH, SYNC
    }

    /** Told when one refresh asked through refresh() starts and ends. */
    public interface GroupLoadCallback {
        void onLoadStart();

        void onLoadComplete(boolean success, String message);
    }

    /** Told of every load and change of the tree. */
    public interface OnGroupOperationListener {
        void onGroupChanged(LoadMode loadMode, Group group);

        void onGroupRemoved(LoadMode loadMode, Group group);

        void onLoadStart(LoadMode loadMode);

        void onLoadFinish(LoadMode loadMode);

        void onError(String message);
    }

    /**
     * A screen's view of the loads: start and finish of each, then success or the error's message.
     */
    public abstract static class LoadListener {
        protected final Context context;

        public LoadListener(Context context) {
            this.context = context;
        }

        public abstract void onLoadStart(LoadMode loadMode);

        public abstract void onLoadFinish(LoadMode loadMode);

        public abstract void onLoadSuccess(LoadMode loadMode, String message);

        public abstract void onLoadError(LoadMode loadMode, String message);
    }

    /** Told the server's message when a folder change is done. */
    public interface FolderCallback {
        void onResult(String msg);
    }

    private final List<LoadListener> loadListeners = new ArrayList<>();
    private final Context context;
    private Group rootGroup = new Group();
    private final Map<String, Integer> unreadCounts = new HashMap<>();
    private final Map<String, Integer> newTopicCounts = new HashMap<>();
    private final List<OnGroupOperationListener> operationListeners = new ArrayList<>();

    private GroupManager(Context context) {
        this.context = context;
        rootGroup.setId("0");
    }

    /** The manager of the application (made again when the application changes). */
    public static synchronized GroupManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GroupManager(app);
        }
        return instance;
    }

    public Group getRootGroup() {
        return rootGroup;
    }

    public void addOperationListener(OnGroupOperationListener listener) {
        if (!operationListeners.contains(listener)) {
            operationListeners.add(listener);
        }
    }

    public void removeOperationListener(OnGroupOperationListener listener) {
        operationListeners.remove(listener);
    }

    public void addLoadListener(LoadListener listener) {
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    public void removeLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }

    /** The group changed on the server: the tree is loaded again. */
    public void refreshGroup(Context context, Group group) {
        loadGroups(context, LoadMode.REFRESH);
    }

    /** Deletes the (empty) folder on the server, then loads the tree again. */
    public void deleteFolder(Context context, Group folder) {
        new GroupActionTask(this, context, null).execute(
                ApiUrls.getDeleteFolderUrl(ApiUrls.getCurrentUid(context), folder.getId()));
    }

    /** Sends a change of a group (its URL) to the server, then loads the tree again; the callback gets the message. */
    public void changeGroup(Context context, String url, FolderCallback callback) {
        new GroupActionTask(this, context, callback).execute(url);
    }

    /** Saves the folder's name on the server, then loads the tree again; the callback gets the message. */
    public void updateFolder(Context context, Group folder, FolderCallback callback) {
        new GroupActionTask(this, context, callback).execute(
                ApiUrls.getSaveFolderUrl(ApiUrls.getCurrentUid(context), folder.getId(), folder.getName()));
    }

    /** Loads the tree again, telling the operation listeners. */
    public void loadGroups(Context context, LoadMode mode) {
        new GroupLoadTask(this, mode, null).execute(context.getApplicationContext());
    }

    /** Loads the tree again, telling the callback (and the operation listeners). */
    public void refresh(Context context, GroupLoadCallback callback) {
        new GroupLoadTask(this, LoadMode.REFRESH, callback).execute(context.getApplicationContext());
    }

    void onLoadStart(LoadMode mode) {
        for (LoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onLoadStart(mode);
        }
        for (OnGroupOperationListener listener : new ArrayList<>(operationListeners)) {
            listener.onLoadStart(mode);
        }
    }

    /** Takes a loaded tree (null: the load failed with message). */
    void onLoaded(LoadMode mode, GroupListData data, String message) {
        if (data != null) {
            Group root = new Group();
            root.setId("0");
            root.setList(data.list == null ? new ArrayList<Group>() : data.list);
            linkParents(root);
            rootGroup = root;
            unreadCounts.clear();
            newTopicCounts.clear();
            if (data.unread != null) {
                unreadCounts.putAll(data.unread);
            }
            if (data.newTopics != null) {
                newTopicCounts.putAll(data.newTopics);
            }
        }
        for (OnGroupOperationListener listener : new ArrayList<>(operationListeners)) {
            if (data == null) {
                listener.onError(message);
            } else {
                listener.onGroupChanged(mode, null);
            }
            listener.onLoadFinish(mode);
        }
        for (LoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onLoadFinish(mode);
            if (data == null) {
                listener.onLoadError(mode, message);
            } else {
                listener.onLoadSuccess(mode, message);
            }
        }
    }

    private static void linkParents(Group parent) {
        if (parent.getList() == null) {
            parent.setList(new ArrayList<Group>());
        }
        for (Group child : parent.getList()) {
            child.setParent(parent);
            linkParents(child);
        }
    }

    /** Every node under the root, groups and folders, in tree order. */
    public List<Group> getAllGroups() {
        List<Group> groups = new ArrayList<>();
        collect(rootGroup, groups, false);
        return groups;
    }

    /** The folders under the root, in tree order. */
    public List<Group> getFolderGroups() {
        List<Group> groups = new ArrayList<>();
        collect(rootGroup, groups, true);
        return groups;
    }

    private static void collect(Group parent, List<Group> into, boolean foldersOnly) {
        for (Group child : parent.getList()) {
            if (!foldersOnly || child.getIsFolder() == 1) {
                into.add(child);
            }
            collect(child, into, foldersOnly);
        }
    }

    /** Unread messages of a group; of a folder, the sum over what it holds. */
    public int getUnreadMessageCount(Group group) {
        if (group.getIsFolder() == 1) {
            int sum = 0;
            for (Group child : group.getList()) {
                sum += getUnreadMessageCount(child);
            }
            return sum;
        }
        return getUnreadCount(group.getId());
    }

    public int getUnreadCount(String groupId) {
        Integer count = unreadCounts.get(groupId);
        return count == null ? 0 : count;
    }

    public int getNewTopicCount(Group group) {
        Integer count = newTopicCounts.get(group.getId());
        return count == null ? 0 : count;
    }

    /** Notes when the user last opened the group. */
    public void recordGroupVisit(String groupId) {
        SharedPreferences preferences = context.getSharedPreferences("group_visits", Context.MODE_PRIVATE);
        preferences.edit().putLong(groupId, System.currentTimeMillis()).apply();
    }

    /** The group has been read: its unread and new topic counts go to 0. */
    public void clearGroupUnread(String groupId) {
        unreadCounts.remove(groupId);
        newTopicCounts.remove(groupId);
    }

    /** The server's answer to a tree load. */
    static class GroupListData {
        List<Group> list;
        Map<String, Integer> unread;
        Map<String, Integer> newTopics;
    }
}
