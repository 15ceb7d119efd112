/*
 * Applies a change to the show-picture setting on the fragment's group and refreshes the picture
 * display.
 */
package com.elnoren.mobile.group.branch;

import com.fanzhou.util.StringUtil;

class ShowPicCallback implements GroupShowPicHelper.OnShowPicChangeListener {
    final ResourceTopicListFragment fragment;

    ShowPicCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowPicChanged(String groupId, int showPic) {
        if (!fragment.isFinishing()) {
            // The change is ignored once the fragment is finishing, or when the event's group id
            // differs from the id of the group shown.
            if (StringUtil.isEqual(groupId, fragment.group.getId())) {
                fragment.group.setShowPic(showPic);
                fragment.updateShowPic();
            }
        }
    }
}
