/*
 * Starts a new InvitationCodeTask with the trimmed text of the code field each time submit is
 * tapped.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

/**
 * Sends the typed invitation code.
 */
class InvitationSubmitListener implements View.OnClickListener {
    private final InvitationCodeActivity activity;

    InvitationSubmitListener(InvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An AsyncTask can be executed only once, so each tap needs its own task.
        new InvitationCodeTask(activity).execute(activity.codeView.getText().toString().trim());
    }
}
