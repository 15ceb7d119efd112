/*
 * Handles a tap on one popup menu item: it dismisses the popup if it is still showing, then passes
 * the item's stored string to the helper's item-selected listener.
 */
package com.elnoren.mobile.group;

import android.view.View;
import android.widget.PopupWindow;

class PopupItemClickListener implements View.OnClickListener {
	final PopupWindow popup;
	final String value;

	final PopupMenuHelper menuHelper;

	PopupItemClickListener(PopupMenuHelper menuHelper, PopupWindow popup, String str) {
		this.menuHelper = menuHelper;
		this.popup = popup;
		this.value = str;
	}

	@Override
	public void onClick(View v) {
		if (this.popup != null && this.popup.isShowing()) {
			this.popup.dismiss();
		}
		this.menuHelper.onItemSelectedListener.onItemSelected(this.value);
	}
}
