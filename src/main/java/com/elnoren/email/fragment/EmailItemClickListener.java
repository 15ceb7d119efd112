package com.elnoren.email.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.R;
import com.elnoren.email.activity.EmailDetailActivity;
import com.elnoren.email.bean.Email;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Opens the clicked message in the detail screen.
 */
class EmailItemClickListener implements AdapterView.OnItemClickListener {

    private final EmailPullFragment fragment;

    EmailItemClickListener(EmailPullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row and is skipped. Row n maps to index n - 1 in both adapter
        // and emailList, so the two must share indices.
        if (position != 0) {
            if (fragment.adapter.getCount() > 0) {
                // Replied mails drop the blue marker, while other mails keep its space.
                if (((Email) fragment.adapter.getItem(position - 1)).isReplysign()) {
                    view.findViewById(R.id.receiver_iv_blue).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.receiver_iv_blue).setVisibility(View.INVISIBLE);
                }
                Intent intent = new Intent(fragment.getHostActivity(), EmailDetailActivity.class);
                if (fragment.folderName.equals(fragment.preferenceStore.getString("sp_draft_folder_name"))) {
                    intent.putExtra("fromType", 0);
                } else if (fragment.folderName.equals(fragment.preferenceStore.getString("sp_no_read_folder_name"))) {
                    fragment.folderName = fragment.preferenceStore.getString("sp_inbox_folder_name");
                }
                intent.putExtra("emailType", fragment.folderName);
                // The detail screen gets every UID in emailList order, plus the clicked index in
                // that list.
                ArrayList<String> emailUids = new ArrayList();
                for (int i = 0; i < fragment.emailList.size(); i++) {
                    emailUids.add(String.valueOf(fragment.emailList.get(i).getMsgUID()));
                }
                intent.putStringArrayListExtra("message_uid_list", emailUids);
                intent.putExtra("emailId", fragment.emailList.get(position - 1).getMsgUID());
                intent.putExtra("email", (Serializable) fragment.emailList.get(position - 1));
                intent.putExtra("position", position - 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                fragment.startActivityForResult(intent, 1);
            }
            // The dialog is dismissed for any click past position 0, even when the adapter is
            // empty.
            fragment.dismissDialog();
        }
    }
}
