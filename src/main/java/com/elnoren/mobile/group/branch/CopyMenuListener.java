/*
 * Puts the text it was built with on the clipboard when a menu item is clicked, then closes the
 * menu.
 */
package com.elnoren.mobile.group.branch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;

import com.elnoren.mobile.common.ToolbarPopupMenu;

/**
 * Copies a text to the clipboard from the attachment menu.
 */
class CopyMenuListener implements ToolbarPopupMenu.OnMenuItemClickListener {
    private final Context context;
    private final String text;

    CopyMenuListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onItemClick(PopupWindow pw, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clicked label is not read; every item copies the same text, under the clip label
        // "topic".
        clipboard.setPrimaryClip(ClipData.newPlainText("topic", text));
        pw.dismiss();
    }
}
