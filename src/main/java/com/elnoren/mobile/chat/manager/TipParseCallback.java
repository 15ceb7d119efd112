package com.elnoren.mobile.chat.manager;

/**
 * A tip finished parsing: reloads the list so its text shows.
 */
class TipParseCallback extends UserNamesTask {

    TipParseCallback(ConversationLoader loader) {
        super(loader);
    }
}
