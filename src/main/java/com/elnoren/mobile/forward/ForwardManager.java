package com.elnoren.mobile.forward;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.util.StringUtil;

/**
 * Decides what can be forwarded: a resource with a key, except folders.
 */
public class ForwardManager {
    private static final ForwardManager instance = new ForwardManager();

    public static ForwardManager getInstance() {
        return instance;
    }

    public boolean isForwardable(Resource resource) {
        return !StringUtil.isEmpty(resource.getKey()) && !Resource.CATA_FOLDER.equals(resource.getCataid());
    }
}
