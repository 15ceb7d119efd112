/*
 * Gson type token for List<String>. Subclassing TypeToken captures the generic type so Gson can
 * read it by reflection. The fragment field is only stored.
 */
package com.elnoren.mobile.group.branch;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    final ResourceTopicListFragment fragment;

    StringListTypeToken(ResourceTopicListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
