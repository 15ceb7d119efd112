package com.elnoren.email.utils;

import java.util.Collection;

public class CollectionUtils {

    /** True for null and for an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
