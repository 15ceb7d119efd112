package com.elnoren.mobile.contacts.cache;

import android.content.Context;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.manager.ContactManager;
import com.fanzhou.task.TaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * User names and pictures, loaded through the ContactManager.
 */
public class UserInfoCache {

    /** Told of a user's info once it is known. */
    public interface Callback {
        void onUserInfoLoaded(ContactPersonInfo userInfo);
    }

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

    /** A known user at once, else once the backend gives the user (on the main thread); an unknown user never. */
    public void requestUserInfo(String uid, Callback callback) {
        ContactPersonInfo contact = contactManager.getContact(uid);
        if (contact != null) {
            callback.onUserInfoLoaded(contact);
        } else {
            contactManager.requestContacts(Collections.singletonList(uid), new UserInfoRequestListener(uid, callback));
        }
    }
}
