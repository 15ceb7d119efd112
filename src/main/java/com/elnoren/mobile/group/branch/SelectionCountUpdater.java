/*
 * Mirrors the embedded picker's selection on the search screen's confirm button, with the same
 * styling as the fragment's own button. When empty it is disabled and grey; otherwise it is
 * enabled and blue with the count appended, so two picks show "(2)".
 */
package com.elnoren.mobile.group.branch;

import android.graphics.Color;

import com.elnoren.mobile.group.Group;

import java.util.List;

class SelectionCountUpdater implements GroupSelectFragment.SelectionListener {
    final GroupSelectorSearchActivity activity;

    SelectionCountUpdater(GroupSelectorSearchActivity outer) {
        activity = outer;
    }

    @Override
    public void onSelectionChanged(List<Group> selection) {
        if (selection.isEmpty()) {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setText("确定");
            activity.confirmButton.setTextColor(Color.parseColor("#999999"));
        } else {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setText("确定(" + selection.size() + ")");
            activity.confirmButton.setTextColor(Color.parseColor("#0099FF"));
        }
    }
}
