/*
 * Routes taps in the folder popup of the home screen. Each row is matched by its displayed
 * folder_name text against localized string resources. A match shows a mailbox, opens the batch
 * editor, opens another screen, or reloads the current list for "mark all read". The popup is
 * dismissed after every tap.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.fragment.EmailPullFragment;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.view.FolderPopupWindow;

class FolderItemClickListener2 implements AdapterView.OnItemClickListener {

    final EmailPullHomeActivity activity;
    final FolderPopupWindow dialog;

    FolderItemClickListener2(EmailPullHomeActivity emailPullHomeActivity, FolderPopupWindow folderPopupWindow) {
        this.activity = emailPullHomeActivity;
        this.dialog = folderPopupWindow;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routing depends on the visible text, so changing any of these string resources or the
        // row labels changes which branch runs; an unmatched label only closes the popup.
        String text = ((TextView) view.findViewById(R.id.folder_name)).getText().toString();
        if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.starbox))) {
            // Each mailbox switch is followed by updateTitle so the header shows the new box.
            this.activity.showStarBox();
            this.activity.updateTitle();
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.no_read_box))) {
            this.activity.showUnreadBox();
            this.activity.updateTitle();
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.inbox))) {
            // Inbox is the one mailbox branch that does not call updateTitle here.
            this.activity.showInbox();
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.deletebox))) {
            this.activity.showDeleteBox();
            this.activity.updateTitle();
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.draftbox))) {
            this.activity.showDraftBox();
            this.activity.updateTitle();
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.sendbox))) {
            this.activity.showSendBox();
            this.activity.updateTitle();
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.batch_editing))) { // 批量编辑邮件
            // Batch editing also skips updateTitle.
            this.activity.showBatchEdit();
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.email_folder))) {
            // Folder management and settings open separate activities and leave the current box
            // unchanged.
            this.activity.startActivity(new Intent(this.activity.getContext(), CreateFolderActivity.class));
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.setting))) {
            this.activity.startActivity(new Intent(this.activity.getContext(), SettingActivity.class));
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.junkbox))) {
            this.activity.showJunkBox();
            this.activity.updateTitle();
        } else if (text.equals(ResourceUtils.getString(this.activity.getContext(), R.string.all_set_read_box))) {
            // A reload happens only when a fragment exists and its list is not empty. The cast
            // assumes the current fragment is an EmailPullFragment, and any other type would throw
            // ClassCastException.
            if (this.activity.currentFragment != null && !((EmailPullFragment) this.activity.currentFragment).isListEmpty()) {
                ((EmailPullFragment) this.activity.currentFragment)
                        .reloadAsync();
            }
            // The title update and the allSetRead flag run even when no reload happened, for
            // example on an empty list.
            this.activity.updateTitle();
            this.activity.allSetRead = true;
        }
        // Dismissing last lets any activity launched above start while the popup is still open.
        this.dialog.dismiss();
    }
}
