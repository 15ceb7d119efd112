package com.elnoren.mobile.forward;

import android.app.Activity;

import com.elnoren.mobile.note.widget.ForwardDialog;

/**
 * Forwards an item through the forward dialog: into a group, into class chats, or straight to a recent
 * place (SourceForwardListener).
 */
public class ForwardHelper {

    public static void forward(Activity activity, SourceData sourceData) {
        SourceForwardListener listener = new SourceForwardListener(activity, sourceData);
        // Nothing is being forwarded from a place of its own, so every recent place is offered.
        listener.dialog = new ForwardDialog(activity, 0, null, listener);
        listener.dialog.show(activity.getWindow().getDecorView());
    }
}
