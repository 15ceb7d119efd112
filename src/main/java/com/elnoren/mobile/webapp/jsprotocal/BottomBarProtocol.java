/*
 * Rebuilds the fragment's bottom container from the page's list of titles, with one equal-width
 * button per title, and reports taps back to the page. Each button gets a BarButtonListener that
 * carries its position and calls onButton, so the reply index matches the title's place in the
 * list.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import org.json.JSONArray;

/**
 * Fills the bar under the page with buttons {items: [titles]} (none: hides it); a tap goes back as {index}.
 */
public class BottomBarProtocol extends JsProtocolHandler {

    private final WebAppViewerFragment fragment;

    public BottomBarProtocol(Activity activity, View rootView, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_BOTTOM_BAR");
        this.fragment = fragment;
    }

    void onButton(int index) {
        reply(json("index", index));
    }

    @Override
    public void handle(String json) {
        JSONArray items = parse(json).optJSONArray("items");
        LinearLayout bar = fragment.getBottomContainer();
        // Old buttons are removed first, so each call replaces the bar instead of adding to it; an
        // empty or missing list therefore leaves the bar empty and hidden.
        bar.removeAllViews();
        if (items == null || items.length() == 0) {
            bar.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            Button button = new Button(activity);
            button.setText(items.optString(i));
            button.setOnClickListener(new BarButtonListener(this, i));
            // Width 0 with weight 1 splits the bar equally; with three titles, each button gets a
            // third of the width.
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        bar.setVisibility(View.VISIBLE);
    }
}
