/*
 * Simulates a tap on the account list's first row, so the item click listener selects and
 * highlights the first account.
 */
package com.elnoren.email.activity;

class AutoSelectFirstItemRunnable implements Runnable {
    final DeleteAccountActivity activity;

    AutoSelectFirstItemRunnable(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.accountListView.performItemClick(activity.accountListView.getChildAt(0), 0, activity.accountListView.getItemIdAtPosition(0));
    }
}
