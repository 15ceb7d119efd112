/*
 * Holds one process-wide map from user id to contact, filled by putContacts and read by the
 * lookups; the ConcurrentHashMap lets a background fetch write while the main thread reads.
 */
package com.elnoren.mobile.contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The contacts known so far in this run of the app, by user id.
 */
public class ContactCenter {
    private static final ContactCenter instance = new ContactCenter();
    private final Map<String, ContactPersonInfo> contacts = new ConcurrentHashMap<>();

    public static ContactCenter getInstance() {
        return instance;
    }

    public ContactPersonInfo findContact(String uid) {
        // A null uid returns null at once, because ConcurrentHashMap.get throws on a null key.
        return uid == null ? null : contacts.get(uid);
    }

    public void putContacts(List<ContactPersonInfo> list) {
        for (ContactPersonInfo contact : list) {
            // Contacts without a uid are skipped, as the map takes no null key; a later contact
            // with the same uid replaces the earlier one.
            if (contact.getUid() != null) {
                contacts.put(contact.getUid(), contact);
            }
        }
    }

    public List<ContactPersonInfo> getContacts() {
        // Returns a copy, so callers may iterate or change it while fetches keep adding contacts.
        return new ArrayList<>(contacts.values());
    }
}
