/*
 * Handles taps on rows of the group picker list. From the fragment's select mode and current
 * selection, it decides whether a tap picks a group, flips its checkbox, opens a folder or
 * confirms. It reads and changes the fragment's shared selection list, adapter and mode directly.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.group.Group;
import com.fanzhou.util.ToastUtil;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupSelectFragment fragment;

    GroupItemClickListener(GroupSelectFragment outer) {
        fragment = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns early when ClickUtils reports a fast repeat click within a 100 ms window.
        if (ClickUtils.isFastClick(100L)) {
            return;
        }

        Group selected = (Group) parent.getItemAtPosition(position);
        if (selected.getIsFolder() == 0) {
            // For a plain group, the cap of 30 is checked before any add, so a tap that would make
            // a 31st pick only shows a toast.
            if (fragment.selectedGroups.size() >= 30) {
                ToastUtil.showToast(fragment.getActivity(), "最多只能选择30个小组哦");
            } else {
                // In mode 1, or when nothing is picked yet, the tap picks the group and confirms
                // at once. Otherwise only the row's checkbox is flipped, and the list is not
                // changed here.
                if (fragment.selectMode == 1 || fragment.selectedGroups.isEmpty()) {
                    fragment.selectedGroups.add(selected);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.updateConfirmButton();
                    fragment.confirmSelection();
                } else {
                    GroupListAdapter2.GroupViewHolder holder = (GroupListAdapter2.GroupViewHolder) view.getTag();
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
            }
        } else {
            // In mode 2 a folder is itself the answer. In other modes the tap descends into the
            // folder, saving the scroll position of the folder being left.
            if (fragment.selectMode == 2) {
                fragment.selectedGroups.add(selected);
                fragment.confirmSelection();
            } else {
                fragment.navigateToGroup(selected, false);
            }
        }
    }
}
