package com.elnoren.email.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.view.LoadingDialog;

/**
 * Builds and shows the mail screens' dialogs. The last one shown is kept so that the next one
 * can close it first (dismissDialog, dismissAll, dismissCurrent).
 */
public class DialogUtils {
    private static final DialogUtils INSTANCE = new DialogUtils();
    private static Dialog current;

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    /** A confirm dialog with its title, button labels and message (switch account, delete folder). */
    public Dialog showConfirmDialog(Context context, View.OnClickListener listener, String title,
                                    String cancel, String ok, String message) {
        Dialog dialog = new LoadingDialog(context, R.layout.email_dialog_confirm, listener);
        dialog.setTitle(title);
        ((TextView) dialog.findViewById(R.id.tv_cancel)).setText(cancel);
        ((TextView) dialog.findViewById(R.id.tv_confirm)).setText(ok);
        ((TextView) dialog.findViewById(R.id.tv_confirm_message)).setText(message);
        return show(dialog);
    }

    private static Dialog show(Dialog dialog) {
        dismissDialog();
        current = dialog;
        dialog.show();
        return dialog;
    }

    /** Confirm deleting the selected mails (batch screen). */
    public static Dialog showDeleteDialog(Context context, View.OnClickListener listener) {
        return show(new LoadingDialog(context, R.layout.email_dialog_confirm, listener));
    }

    /** Confirm deleting the open mail (mail screen). */
    public static Dialog createConfirmDialog(Context context, View.OnClickListener listener) {
        return show(new LoadingDialog(context, R.layout.email_dialog_confirm, listener));
    }

    /** Confirm deleting a mail from its swipe menu (list). */
    public static Dialog createMenuDialog(Context context, View.OnClickListener listener) {
        return show(new LoadingDialog(context, R.layout.email_dialog_confirm, listener));
    }

    public static Dialog showMarkDialog(Context context, View.OnClickListener listener) {
        return show(new MoreMenuDialog(context, listener));
    }

    public static Dialog createAttachmentMenu(Context context, View.OnClickListener listener) {
        return show(new AttachmentMenu(context, listener));
    }

    public static Dialog createLinkMenu(Context context, View.OnClickListener listener, String text) {
        return show(new LinkMenuDialog(context, listener, text));
    }

    /** A progress dialog with the message; the caller shows it. */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        current = dialog;
        return dialog;
    }

    public static void dismissDialog() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    public static void dismissAll() {
        dismissDialog();
    }

    public static void dismissCurrent() {
        dismissDialog();
    }
}
