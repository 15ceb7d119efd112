package com.elnoren.mobile.resource;

/**
 * Reads folder resources.
 */
public class FolderHelper {

    /** The folder a folder resource holds, or null for another kind. */
    public static FolderInfo getFolderInfo(Resource resource) {
        Object contents = resource.getContents();
        return contents instanceof FolderInfo ? (FolderInfo) contents : null;
    }
}
