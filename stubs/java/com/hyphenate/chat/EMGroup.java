// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a snapshot of a group as the IM server keeps it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    final String groupId;
    String groupName;
    String description;
    String extension;
    final String owner;
    final List<String> members;

    EMGroup(String groupId, String groupName, String description, String extension, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.extension = extension;
        this.owner = owner;
        this.members = new ArrayList<>(members);
    }

    EMGroup copy() {
        return new EMGroup(groupId, groupName, description, extension, owner, members);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }

    public String getOwner() {
        return owner;
    }

    /** The members other than the owner, as a new list. */
    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    /** Members including the owner. */
    public int getMemberCount() {
        return members.size() + 1;
    }

    public int getAffiliationsCount() {
        return members.size() + 1;
    }
}
