/*
 * Routes the forward-confirm dialog's two choices back to the group picker: forwarding opens the
 * chosen group's resource screen, and skipping finishes with the current selection.
 */
package com.elnoren.mobile.group.branch;

class ForwardDialogCallback implements ForwardConfirmDialog.ForwardConfirmCallback {
    final GroupSelectFragment fragment;

    ForwardDialogCallback(GroupSelectFragment outer) {
        fragment = outer;
    }

    @Override
    public void onForward() {
        fragment.forwardToGroup();
    }

    @Override
    public void onSkip() {
        fragment.finishWithSelection();
    }
}
