/*
 * Keeps one static, process-wide listener list. Pages add and remove themselves, and each picture
 * switch goes out to every registered listener with the group id and the new showPic value.
 */
package com.elnoren.mobile.group.branch;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open group pages when a group's picture is switched on or off (showPic).
 */
public class GroupShowPicHelper {
    private static final List<OnShowPicChangeListener> listeners = new ArrayList<>();

    public interface OnShowPicChangeListener {
        void onShowPicChanged(String groupId, int showPic);
    }

    public static void addListener(OnShowPicChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OnShowPicChangeListener listener) {
        listeners.remove(listener);
    }

    public static void notifyShowPicChanged(String groupId, int showPic) {
        // Iterating a copy lets a listener remove itself, or add another, from inside its callback
        // without breaking the loop.
        for (OnShowPicChangeListener listener : new ArrayList<>(listeners)) {
            listener.onShowPicChanged(groupId, showPic);
        }
    }
}
