package com.fanzhou.widget;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/**
 * A drop-down menu of text items under an anchor; the listener gets the tapped item's position.
 */
public class PopupMenuView {
    private ListPopupWindow popup;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItems(Context context, List<String> items) {
        popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        popup.setModal(true);
    }

    public void show(View anchor, int gravity) {
        popup.setAnchorView(anchor);
        popup.setDropDownGravity(gravity);
        popup.setWidth(anchor.getResources().getDisplayMetrics().widthPixels / 2);
        popup.show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        popup.setOnItemClickListener(new MenuItemClickAdapter(listener));
        // A shown popup has already handed its listener to its list.
        if (popup.isShowing()) popup.getListView().setOnItemClickListener(new MenuItemClickAdapter(listener));
    }

    public void dismiss() {
        popup.dismiss();
    }

    public ListPopupWindow getPopup() {
        return popup;
    }
}
