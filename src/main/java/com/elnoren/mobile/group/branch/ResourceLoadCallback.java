/*
 * Receives a batch of remote resources and appends them to the owning fragment.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceListListener;

import java.util.ArrayList;
import java.util.List;

class ResourceLoadCallback extends ResourceListListener {
    final GroupResourceFragment owner;

    ResourceLoadCallback(GroupResourceFragment outer) {
        owner = outer;
    }

    @Override
    public void onResourcesReceived(List<Resource> remotes) {
        if (remotes != null && !remotes.isEmpty()) {
            // Copies the batch and then empties the caller's list, so the fragment keeps its own
            // list. Null or empty batches are ignored.
            List<Resource> remotes0 = new ArrayList<Resource>();
            remotes0.addAll(remotes);
            remotes.clear();
            owner.appendRemoteResources(remotes0);
        }
    }
}
