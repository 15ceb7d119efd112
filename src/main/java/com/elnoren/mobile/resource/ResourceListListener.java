package com.elnoren.mobile.resource;

import java.util.List;

/**
 * Told of resources that arrived from the server.
 */
public abstract class ResourceListListener {

    public abstract void onResourcesReceived(List<Resource> resources);
}
