package com.elnoren.mobile.group.branch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks how to forward a resource into a group that takes resources: file it in the group's
 * resources, or just hand it over.
 */
public class ForwardConfirmDialog {

    public interface ForwardConfirmCallback {
        void onForward();

        void onSkip();
    }

    private final Context context;
    private ForwardConfirmCallback callback;

    public ForwardConfirmDialog(View anchor, Context context) {
        this.context = context;
    }

    public void setCallback(ForwardConfirmCallback callback) {
        this.callback = callback;
    }

    public void show() {
        ForwardChoiceListener listener = new ForwardChoiceListener(callback);
        new AlertDialog.Builder(context)
                .setMessage("是否将资料存入该小组的资料中？")
                .setPositiveButton("存入资料", listener)
                .setNegativeButton("直接转发", listener)
                .show();
    }
}
