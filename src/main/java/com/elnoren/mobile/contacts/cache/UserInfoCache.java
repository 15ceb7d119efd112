package com.elnoren.mobile.contacts.cache;

import android.content.Context;

import com.elnoren.mobile.contacts.manager.ContactManager;
import com.fanzhou.task.TaskListener;

import java.util.ArrayList;
import java.util.Set;

/**
 * User names and pictures, loaded through the ContactManager.
 */
public class UserInfoCache {
    private final ContactManager contactManager;

    private UserInfoCache(Context context) {
        contactManager = ContactManager.getInstance(context);
    }

    public static UserInfoCache getInstance(Context context) {
        return new UserInfoCache(context);
    }

    public void loadUserInfo(Set<String> uids, TaskListener listener) {
        contactManager.requestContacts(new ArrayList<>(uids), listener);
    }
}
