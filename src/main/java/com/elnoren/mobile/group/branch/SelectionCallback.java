/*
 * Lets GroupListAdapter2 read and change the fragment's selection and select mode. setSelected
 * refreshes the confirm button after every change, which also notifies the selection listener in
 * mode 0.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

import java.util.List;

class SelectionCallback implements GroupListAdapter2.GroupItemCallback {
    final GroupSelectFragment fragment;

    SelectionCallback(GroupSelectFragment outer) {
        fragment = outer;
    }

    @Override
    public int getSelectMode() {
        return fragment.selectMode;
    }

    @Override
    public boolean isSelected(Group target) {
        // Membership goes through List.contains, and so through Group.equals.
        return fragment.selectedGroups.contains(target);
    }

    @Override
    public void setSelected(Group target, boolean state) {
        if (state) {
            fragment.selectedGroups.add(target);
        } else {
            fragment.selectedGroups.remove(target);
        }

        fragment.updateConfirmButton();
    }

    @Override
    public boolean hasSubFolders(Group target) {
        // Only mode 2 reports sub-folders, found by scanning the group's direct children; a null
        // child list would throw here.
        if (fragment.selectMode == 2) {
            List<Group> subGroups = target.getList();
            for (Group g : subGroups) {
                if (g.getIsFolder() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onFolderClick(Group target) {
        // Opens the folder directly, without saving or clearing scroll positions as
        // navigateToGroup does.
        fragment.displayGroup(target);
    }
}
