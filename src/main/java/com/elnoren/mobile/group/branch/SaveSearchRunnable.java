/*
 * Writes the fragment's search keyword to search history as a record of type 1 and source 2,
 * stamped with the current time. It runs on its own thread and reads the keyword when it runs, not
 * when it was queued.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.search.SearchRecord;
import com.elnoren.mobile.search.history.SearchHistoryManager;

class SaveSearchRunnable implements Runnable {
    final GroupSelectFragment fragment;

    SaveSearchRunnable(GroupSelectFragment outer) {
        fragment = outer;
    }

    @Override
    public void run() {
        SearchRecord record = new SearchRecord();
        record.setType(1);
        record.setTime(System.currentTimeMillis());
        record.setKeyword(fragment.searchKeyword);
        record.setSource(2);
        Context context0 = fragment.hostContext.getApplicationContext();
        SearchHistoryManager.getInstance(context0).saveRecord(record);
    }
}
