package com.elnoren.mobile.contacts;

import android.content.Context;

/**
 * Answers questions about the user's contacts.
 */
public class ContactHelper {
    private Context context;

    public ContactHelper(Context context) {
        this.context = context;
    }

    /** Whether this user is among the user's contacts already. */
    public boolean isFriend(String uid) {
        return ContactCenter.getInstance().findContact(uid) != null;
    }
}
