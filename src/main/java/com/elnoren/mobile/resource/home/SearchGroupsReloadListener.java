package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupManager.LoadMode;

/**
 * Searches again when the groups are loaded anew (after a group row's move, pin or quit).
 */
class SearchGroupsReloadListener extends GroupManager.LoadListener {
    private final NewHomeSearchFragment fragment;

    SearchGroupsReloadListener(NewHomeSearchFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart(LoadMode loadMode) {
    }

    @Override
    public void onLoadFinish(LoadMode loadMode) {
    }

    @Override
    public void onLoadSuccess(LoadMode loadMode, String message) {
        fragment.searchAgain();
    }

    @Override
    public void onLoadError(LoadMode loadMode, String message) {
    }
}
