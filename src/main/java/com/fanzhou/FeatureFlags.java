package com.fanzhou;

/**
 * Features this build of the client supports.
 */
public class FeatureFlags {
    /** Promotion links (attachment type 19). */
    public static boolean promoteUrlSupported = true;
}
