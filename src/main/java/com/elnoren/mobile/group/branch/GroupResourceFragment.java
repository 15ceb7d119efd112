package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * A group folder's list that also takes resources handed in from the server after its own load.
 */
public class GroupResourceFragment extends GroupResourceListFragment {

    /** Adds the resources below the ones shown. */
    public void appendRemoteResources(List<Resource> remotes) {
        resources.addAll(remotes);
        adapter.notifyDataSetChanged();
    }
}
