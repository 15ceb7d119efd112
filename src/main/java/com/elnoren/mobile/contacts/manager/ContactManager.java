/*
 * Fronts contact lookups: getContact and searchContacts read only what the ContactCenter already
 * holds, while requestContacts starts a ContactFetchTask that fills it and reports to the
 * listener. The single instance is tied to an application context and rebuilt when a different one
 * is passed.
 */
package com.elnoren.mobile.contacts.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.contacts.ContactCenter;
import com.elnoren.mobile.contacts.ContactFetchTask;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds contacts: the known ones at once, the others from the backend.
 */
public class ContactManager {
    private static ContactManager instance;
    private final Context context;

    private ContactManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads cannot each create an instance at once.
     */
    public static synchronized ContactManager getInstance(Context context) {
        // Compares by identity: a different application context replaces the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    /** Loads these users from the backend; the listener gets the loaded contacts. */
    public void requestContacts(List<String> uids, TaskListener listener) {
        // Makes a new task on each call, since an AsyncTask can be executed only once.
        ContactFetchTask task = new ContactFetchTask(context);
        task.setListener(listener);
        task.start(uids.toArray(new String[0]));
    }

    public ContactPersonInfo getContact(String uid) {
        return ContactCenter.getInstance().findContact(uid);
    }

    /** The known contacts whose name holds the text. */
    public List<ContactPersonInfo> searchContacts(String text) {
        List<ContactPersonInfo> found = new ArrayList<>();
        for (ContactPersonInfo contact : ContactCenter.getInstance().getContacts()) {
            // Case-sensitive substring match; contacts with no name are never found. Example: "an"
            // finds "Dan" but not "DAN".
            if (!TextUtils.isEmpty(contact.getName()) && contact.getName().contains(text)) {
                found.add(contact);
            }
        }
        return found;
    }
}
