/*
 * Filters the users returned by the backend down to those whose phone appears in the given phone
 * book, stores them with ContactCenter and passes them on. Example: a phone book with numbers A
 * and B and a result of users at A and C gives the listener only the user at A.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.contacts.ContactCenter;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The backend answered which phone numbers belong to users: keeps those users as contacts and gives the
 * caller's listener the users whose number is in the phone book.
 */
class PhoneQueryTask implements TaskListener {
    private final List<ContactPersonInfo> phoneBook;
    private final TaskListener listener;

    PhoneQueryTask(ConversationLoader loader, List<ContactPersonInfo> phoneBook, TaskListener listener) {
        this.phoneBook = phoneBook;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        List<ContactPersonInfo> users = new ArrayList<>();
        // A null result means no answer: contacts stay untouched, and the listener gets null
        // rather than an empty list.
        if (result != null) {
            // A set of the phone book's numbers turns each user check into a hash lookup instead
            // of a scan of the book.
            Set<String> phones = new HashSet<>();
            for (ContactPersonInfo entry : phoneBook) {
                phones.add(entry.getPhone());
            }
            for (ContactPersonInfo user : (List<ContactPersonInfo>) result) {
                if (phones.contains(user.getPhone())) {
                    users.add(user);
                }
            }
            ContactCenter.getInstance().putContacts(users);
        }
        if (listener != null) {
            listener.onPostExecute(result == null ? null : users);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
