/*
 * Answers the yes/no choice shown before opening the editor for the current email. Both buttons
 * open EditEmailActivity with the same emailType and emailId and differ only in editType.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.view.View;

import com.elnoren.email.R;

class EditChoiceClickListener implements View.OnClickListener {

    final EmailDetailActivity activity;

    EditChoiceClickListener(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    public void onClick(View v) {
        // The popup closes for any click, including ids that match neither button.
        this.activity.forwardPopup.dismiss();
        int i = v.getId();
        Intent intent;
        if (i == R.id.btn_yes) {
            intent = new Intent(this.activity, EditEmailActivity.class);
            // Yes passes editType 4; the editor reads this value.
            intent.putExtra("editType", 4);
            intent.putExtra("emailType", this.activity.emailType);
            intent.putExtra("emailId", this.activity.emailId);
            this.activity.startActivity(intent);
        } else if (i == R.id.btn_no) {
            intent = new Intent(this.activity, EditEmailActivity.class);
            // No passes editType 3.
            intent.putExtra("editType", 3);
            intent.putExtra("emailType", this.activity.emailType);
            intent.putExtra("emailId", this.activity.emailId);
            this.activity.startActivity(intent);
        }


    }
}
