package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.common.JsonParser;

/**
 * A resource shown on the groups tab: the resource as JSON, its kind (cataid) and whether it is
 * pinned (topSign 1).
 */
public class HomeResource {
    private String cataid;
    private String resourceJson;
    private int topSign;
    private transient Resource resource;

    public String getCataid() {
        return cataid;
    }

    public String getResourceJson() {
        return resourceJson;
    }

    /** The resource read from its JSON. */
    public Resource getResource() {
        if (resource == null) {
            resource = JsonParser.getInstance().fromJson(resourceJson, Resource.class);
        }
        return resource;
    }

    public int getTopSign() {
        return topSign;
    }
}
