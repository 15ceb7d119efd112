/*
 * Reacts to focus moving between the compose fields. Focusing the To line, subject or body expands
 * the recipient area, and each of the three address fields highlights its own label while focused.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class RecipientFocusListener implements View.OnFocusChangeListener {
    final EditEmailActivity activity;

    RecipientFocusListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == activity.toRecipientView) {
            if (hasFocus) {
                activity.expandRecipients();
            }
            activity.setLabelFocus(hasFocus, activity.toLabel);
        } else if (v == activity.ccRecipientView) {
            activity.setLabelFocus(hasFocus, activity.ccLabel);
        } else if (v == activity.bccRecipientView) {
            activity.setLabelFocus(hasFocus, activity.bccLabel);
        } else if (v == activity.subjectView) {
            if (hasFocus) {
                activity.expandRecipients();
            }
        } else if (v == activity.contentEditor) {
            if (hasFocus) {
                activity.expandRecipients();
            }
        }
        // These resets run on every focus change, gained or lost: the suggestion view is hidden
        // and the attachment button returns to its default colour and background.
        activity.suggestionsView.setVisibility(View.GONE);
        activity.attachmentButton.setTextColor(activity.getResources().getColor(R.color.elnorenBlue));
        activity.attachmentButton.setBackgroundResource(R.mipmap.x__write_email_add_default);
    }
}
