/*
 * Records the account row the user tapped in the delete-account list: the adapter highlights it,
 * and the activity keeps the matching user for the later delete confirmation.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.bean.User;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final DeleteAccountActivity activity;

    AccountItemClickListener(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored when the adapter is missing or empty, so the previous selection stays.
        if (activity.accountAdapter != null && activity.accountAdapter.getCount() > 0) {
            activity.accountAdapter.setSelectedPosition2(position);
            activity.selectedUser = (User) activity.accountAdapter.getItem(position);
        }
    }
}
