/*
 * Callback that reports whether a note sync succeeded.
 */
package com.elnoren.mobile.note;

public interface NoteSyncCallback {
    void onSyncFinished(boolean syncResult);
}
