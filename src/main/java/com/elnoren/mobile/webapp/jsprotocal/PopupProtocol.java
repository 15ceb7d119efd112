/*
 * Shows the page's message in a centred popup over rootView. The popup field holds the latest
 * window, so each new call closes the one still showing before it builds the next, and destroy
 * closes whatever is left.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fanzhou.ui.WebClient;

/**
 * Shows {message} in a small window over the page; a tap closes it.
 */
public class PopupProtocol extends JsProtocolHandler {

    private final View rootView;
    private PopupWindow popup;

    public PopupProtocol(Activity activity, WebClient webClient, View rootView) {
        super(activity, webClient, "CLIENT_POPUP");
        this.rootView = rootView;
    }

    @Override
    public void handle(String json) {
        TextView text = new TextView(activity);
        text.setText(parse(json).optString("message"));
        text.setBackgroundColor(Color.WHITE);
        text.setPadding(32, 32, 32, 32);
        // Close the earlier window first: replacing the field without this would leave that window
        // on screen with nothing left to close it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // The last argument makes the window focusable, so it takes input while it shows.
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        text.setOnClickListener(new PopupCloseListener(popup));
        popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void destroy() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
