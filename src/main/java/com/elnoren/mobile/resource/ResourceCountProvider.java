package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The number of unread items of the user's course resources, shown on the course folder.
 */
public class ResourceCountProvider {
    private static final ResourceCountProvider instance = new ResourceCountProvider();
    private int unreadCount;
    private final List<OnCountChangedListener> countListeners = new ArrayList<>();
    private final List<OnStateChangedListener> stateListeners = new ArrayList<>();

    /** Told when the unread count changed. */
    public interface OnCountChangedListener {
        void onCountChanged();
    }

    /** Told when the resources' state changed. */
    public interface OnStateChangedListener {
        void onStateChanged();
    }

    public static ResourceCountProvider getInstance() {
        return instance;
    }

    public int getUnreadCount(Context context) {
        return unreadCount;
    }

    public void addCountListener(OnCountChangedListener listener) {
        if (!countListeners.contains(listener)) {
            countListeners.add(listener);
        }
    }

    public void removeCountListener(OnCountChangedListener listener) {
        countListeners.remove(listener);
    }

    public void addStateListener(OnStateChangedListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(OnStateChangedListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Counts again the unread chat messages of the classes of the user's kept courses and classes,
     * and tells the count listeners when the number changed.
     */
    public void refreshCounts(Context context) {
        int count = 0;
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        if (user != null) {
            for (Resource r : ResourceCollectionStore.getInstance(context).getResources(user.getId(), user.getUnitId(), 0)) {
                Object content = ResourceDataResolver.getContentObject(r);
                List<Clazz> classes = new ArrayList<>();
                if (content instanceof Clazz) {
                    classes.add((Clazz) content);
                } else if (content instanceof Course && ((Course) content).clazzList != null) {
                    classes.addAll(((Course) content).clazzList);
                }
                for (Clazz clazz : classes) {
                    EMConversation conversation = clazz.chatid == null ? null
                            : EMClient.getInstance().chatManager().getConversation(clazz.chatid);
                    count += conversation == null ? 0 : conversation.getUnreadMsgCount();
                }
            }
        }
        if (count != unreadCount) {
            unreadCount = count;
            for (OnCountChangedListener listener : new ArrayList<>(countListeners)) {
                listener.onCountChanged();
            }
        }
    }
}
