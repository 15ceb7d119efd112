package com.elnoren.mobile.chat.manager;

import java.util.Set;

/**
 * Contacts arrived from the backend: reloads the list so their names and pictures show.
 */
class ContactFetchCallback extends UserNamesTask {

    ContactFetchCallback(ConversationLoader loader, Set<String> uids) {
        super(loader);
    }
}
