/*
 * Inflates a toolbar popup, hides its button and adds one text row per item. Each row's click goes
 * through PopupItemClickListener, which is given this helper, the popup and the item's text. The
 * popup is returned so the caller can dismiss it.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.R;

import java.util.List;

/**
 * A popup of text items over an anchor; the chosen item goes to onItemSelectedListener.
 */
public class PopupMenuHelper {

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    public OnItemSelectedListener onItemSelectedListener;

    public PopupWindow show(Context context, View anchor, List<String> items) {
        View layout = LayoutInflater.from(context).inflate(R.layout.pw_toolbar_1, null);
        layout.findViewById(R.id.btn).setVisibility(View.GONE);
        LinearLayout list = (LinearLayout) layout.findViewById(R.id.llItems);
        PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        for (int i = 0; i < items.size(); i++) {
            View row = LayoutInflater.from(context).inflate(R.layout.pw_toolbar_item, null);
            // Dividers only go between rows: with three items the first row hides its divider, so
            // two show. An empty item list shows an empty popup.
            row.findViewById(R.id.show_divler).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            TextView text = (TextView) row.findViewById(R.id.btn1);
            text.setText(items.get(i));
            // Each row gets its own listener holding that row's text, so the chosen item is known
            // without reading the view.
            text.setOnClickListener(new PopupItemClickListener(this, popup, items.get(i)));
            list.addView(row);
        }
        popup.showAsDropDown(anchor);
        return popup;
    }
}
