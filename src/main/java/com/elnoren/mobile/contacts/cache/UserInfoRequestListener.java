/*
 * Filters the list a contact fetch returns down to the requested user id and passes each match to
 * the callback. A failed fetch (null) or a list without that id calls nothing.
 */
package com.elnoren.mobile.contacts.cache;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskListener;

import java.util.List;

/**
 * Hands the one requested user from a contact fetch to the caller's callback.
 */
class UserInfoRequestListener implements TaskListener {
    private final String uid;
    private final UserInfoCache.Callback callback;

    UserInfoRequestListener(String uid, UserInfoCache.Callback callback) {
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        // A null or non-list result skips the callback entirely.
        if (result instanceof List) {
            for (Object contact : (List<?>) result) {
                // There is no break, so a list holding the id twice calls the callback twice.
                if (contact instanceof ContactPersonInfo && uid.equals(((ContactPersonInfo) contact).getUid())) {
                    callback.onUserInfoLoaded((ContactPersonInfo) contact);
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
