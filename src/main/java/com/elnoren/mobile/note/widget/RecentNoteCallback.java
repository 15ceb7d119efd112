/*
 * Handles the result of a task that fetches note books for the forward dialog's recent list. On
 * success with a non-empty list, each note book is saved through NoteBookSaver and
 * ConversationForwarder, then the recent entries loaded from NoteStore are appended to the shared
 * list and the adapter is told to refresh. A failed result shows its error message, or a fixed
 * fallback text, as a toast.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.group.ui.ConversationForwarder;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.dao.NoteBookSaver;
import com.elnoren.mobile.note.data.NoteStore;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtil;

import java.util.List;

class RecentNoteCallback implements TaskListener {
    final ForwardDialog owner;
    final Context context;
    final List list;
    final ForwardDialog.Adapter adapter;

    RecentNoteCallback(ForwardDialog forward, Context context, List list, ForwardDialog.Adapter adapter) {
        this.owner = forward;
        this.context = context;
        this.list = list;
        this.adapter = adapter;
    }

    public void onPreExecute() {

    }

    public void onUpdateProgress(Object o) {

    }

    public void onPostExecute(Object o) {
        // A null result is ignored without any toast.
        if (o != null) {
            TDataList tNoteBooks = (TDataList) o;
            // Result 1 is success; any other value takes the error branch even when data is
            // present.
            if (tNoteBooks.getResult() == 1) {
                if (tNoteBooks.getData() != null) {
                    List<NoteBook> noteBooks = tNoteBooks.getData().getList();
                    // An empty or missing list on success does nothing, so the shared list and
                    // adapter stay as they were.
                    if (noteBooks != null && !noteBooks.isEmpty()) {
                        NoteBookSaver saver = new NoteBookSaver();
                        ConversationForwarder forwarder = new ConversationForwarder();
                        for (NoteBook noteBook : noteBooks) {
                            saver.save(context, noteBook);
                            forwarder.save(context, noteBook);
                        }
                        // Runs after the save loop and appends rather than replaces, so entries
                        // already in the list stay ahead of the loaded ones.
                        list.addAll(NoteStore.loadRecent(context));
                        adapter.notifyDataSetChanged();
                    }

                }
            } else {
                String message = tNoteBooks.getErrorMsg();
                // A null or empty server message falls back to the fixed text.
                message = TextUtils.isEmpty(message) ? "获取默认最近使用失败！" : message;
                ToastUtil.show(context, message);
            }
        }
    }
}
