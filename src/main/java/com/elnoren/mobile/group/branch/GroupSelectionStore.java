package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a group choice between the picker screens, and to the screen that asked for it (the
 * session it opened).
 */
public class GroupSelectionStore {
    private static final GroupSelectionStore instance = new GroupSelectionStore();
    private final List<Group> selected = new ArrayList<>();
    private GroupSelectionSession session;

    /** Takes the groups picked. */
    public interface GroupSelectionSession {
        void deliver(List<Group> groups);
    }

    public static GroupSelectionStore getInstance() {
        return instance;
    }

    public List<Group> getSelected() {
        return new ArrayList<>(selected);
    }

    public void save(List<Group> groups) {
        selected.clear();
        selected.addAll(groups);
    }

    public void clear() {
        selected.clear();
    }

    public GroupSelectionSession getSession() {
        return session;
    }

    /** Opened by the screen that starts the picker; null closes it. */
    public void setSession(GroupSelectionSession session) {
        this.session = session;
    }
}
