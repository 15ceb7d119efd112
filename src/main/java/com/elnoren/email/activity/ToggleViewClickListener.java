/*
 * Switches the recipient header between its detail and summary views based on the activity's
 * collapsed flag, which this listener reads but never changes.
 */
package com.elnoren.email.activity;

import android.view.View;

class ToggleViewClickListener implements View.OnClickListener {
    final EditEmailActivity activity;

    ToggleViewClickListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Because the flag is not flipped here, repeated taps show the same view until other code
        // changes the flag.
        if (!activity.collapsed) {
            activity.detailView.setVisibility(View.VISIBLE);
            activity.summaryView.setVisibility(View.GONE);
        } else {
            activity.detailView.setVisibility(View.GONE);
            activity.summaryView.setVisibility(View.VISIBLE);
        }
    }
}
