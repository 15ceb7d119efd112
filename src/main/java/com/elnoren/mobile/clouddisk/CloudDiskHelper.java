package com.elnoren.mobile.clouddisk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Lets the user tick files of their cloud disk: add (positive) or cancel (negative).
 */
public class CloudDiskHelper {

    public interface Callback {
        void onPositive();

        void onNegative();
    }

    private boolean[] checked;

    public void show(Context context, List<String> names, Callback callback) {
        checked = new boolean[names.size()];
        CloudDiskChoiceListener listener = new CloudDiskChoiceListener(this, callback);
        new AlertDialog.Builder(context)
                .setTitle("从云盘添加")
                .setMultiChoiceItems(names.toArray(new String[0]), checked, listener)
                .setPositiveButton("添加", listener)
                .setNegativeButton("取消", listener)
                .show();
    }

    /** Which files are ticked, in the order shown. */
    public boolean[] getChecked() {
        return checked;
    }
}
