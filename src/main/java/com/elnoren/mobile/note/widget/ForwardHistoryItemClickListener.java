/*
 * Handles a tap on a row of the forward-history list by handing that row's history entry to the
 * owning dialog's forward listener.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.mobile.group.ForwardHistory;

class ForwardHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ForwardDialog owner;
    final ListView listView;

    ForwardHistoryItemClickListener(ForwardDialog forward, ListView listView) {
        this.owner = forward;
        this.listView = listView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ForwardHistory history = (ForwardHistory) listView.getItemAtPosition(position);
        // Skips a null row and the entry matching the dialog's current target on both type and id;
        // e.g. with targetType 2 and currentId "a", an entry of type 2 and id "a" is ignored.
        if (owner.forwardListener != null
                && history != null
                && !(owner.targetType == history.getTargetType() && history.getId().equals(owner.currentId))) {
            owner.forwardListener.onHistoryClick(history);
        }
    }
}
