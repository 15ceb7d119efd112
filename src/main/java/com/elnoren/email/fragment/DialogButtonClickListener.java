package com.elnoren.email.fragment;

import android.view.View;

import com.elnoren.email.R;

/**
 * Handles the confirm dialog for one row. Both buttons dismiss the dialog; only confirm deletes
 * the row at position.
 */
class DialogButtonClickListener implements View.OnClickListener {

    private final int position;
    private final EmailPullFragment fragment;

    DialogButtonClickListener(EmailPullFragment emailPullFragment, int position) {
        this.fragment = emailPullFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_cancel) {
            fragment.menuDialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            fragment.menuDialog.dismiss();
            fragment.deleteAt(position);
        }
    }
}
