/*
 * Focusable, full-width popup listing the given labels, one row each through an ArrayAdapter; the
 * caller shows it and receives row taps through setOnItemClickListener.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.email.R;

import java.util.List;

/**
 * The mailbox home's folder menu, dropped from the title: one row (item_myfolder_list, text
 * folder_name) per label.
 */
public class FolderPopupWindow extends PopupWindow {
    private final ListView listView;

    public FolderPopupWindow(Context context, List<String> labels) {
        // The final true makes the popup focusable, so it takes key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.email_popup_folder, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = (ListView) getContentView().findViewById(R.id.lv_folder);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_myfolder_list, R.id.folder_name, labels));
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
