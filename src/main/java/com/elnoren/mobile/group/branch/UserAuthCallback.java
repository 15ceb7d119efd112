/*
 * Stores the user authority delivered by the topic fragment on the outer fragment, then calls
 * updateViews so the views reflect it.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.UserAuth;

class UserAuthCallback implements GroupTopicFragment.OnUserAuthListener {
    final ResourceTopicListFragment fragment;

    UserAuthCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserAuth(UserAuth result) {
        fragment.userAuth = result;
        fragment.updateViews();
    }
}
