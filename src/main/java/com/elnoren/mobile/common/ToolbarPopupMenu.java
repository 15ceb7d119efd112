/*
 * Builds a popup menu of text entries and shows it relative to an anchor. createMenu must run
 * before show or getPopupWindow, because it is what creates the PopupWindow. It inflates one row
 * per label, hides the divider on the first row, and binds each row to a MenuItemClickHandler.
 * show measures the content and positions the popup centred above the anchor.
 */
package com.elnoren.mobile.common;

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

public class ToolbarPopupMenu {
    PopupWindow popupWindow;

    public interface OnMenuItemClickListener {
        void onItemClick(PopupWindow pw, String label);
    }

    public ToolbarPopupMenu createMenu(Context context, List<String> items, OnMenuItemClickListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.pw_toolbar_1, null);
        layout.findViewById(R.id.btn).setVisibility(View.GONE);
        LinearLayout startmenu = (LinearLayout) layout.findViewById(R.id.llItems);

        // The window is focusable and outside-touchable with a transparent background drawable
        // set, so a tap outside can dismiss it.
        popupWindow = new PopupWindow(layout, ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rela1;
        for (int i = 0; i < items.size(); i++) {
            rela1 = inflater.inflate(R.layout.pw_toolbar_item, null);
            // The first row has no divider, so the list does not start with a line.
            if (i == 0) {
                rela1.findViewById(R.id.show_divler).setVisibility(View.GONE);
            }
            TextView btn1 = (TextView) rela1.findViewById(R.id.btn1);
            final String item = items.get(i);
            btn1.setText(item);
            btn1.setOnClickListener(new MenuItemClickHandler(this, listener, item));
            startmenu.addView(rela1);
        }

        return this;
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    public void show(View view) {
        View contentView = popupWindow.getContentView();
        // The content has not been laid out yet, so measuring with UNSPECIFIED gives its natural
        // size.
        final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(measureSpec, measureSpec);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int pWidth = view.getWidth();
        // centre horizontally and place the popup above the anchor
        int x = (pWidth - width) / 2;
        // Example: with an anchor 200 wide and 48 high and a popup 120 wide and 96 high, x = 40
        // and y = -144. Since showAsDropDown starts at the anchor's bottom-left, the popup's
        // bottom edge lands on the anchor's top.
        int y = -(height + view.getHeight());

        popupWindow.showAsDropDown(view, x, y);
    }

}
