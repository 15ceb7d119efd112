/*
 * Wraps a ListPopupWindow that shows strings as a modal drop-down half the screen wide. init must
 * run before any other method, since every method uses the popup that init creates.
 */
package com.fanzhou.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/**
 * A drop-down menu of text items under an anchor view.
 */
public class MenuPopup {
    private ListPopupWindow popup;

    public void init(Context context, List<String> items) {
        popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        // Modal makes the popup take focus and input while it is shown.
        popup.setModal(true);
    }

    public void showAtAnchor(View anchor, int gravity) {
        popup.setAnchorView(anchor);
        popup.setDropDownGravity(gravity);
        // Half the display's pixel width, e.g. 540 on a 1080-pixel-wide screen.
        popup.setWidth(anchor.getResources().getDisplayMetrics().widthPixels / 2);
        popup.show();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        popup.setOnItemClickListener(listener);
        // A shown popup has already handed its listener to its list.
        if (popup.isShowing()) popup.getListView().setOnItemClickListener(listener);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
