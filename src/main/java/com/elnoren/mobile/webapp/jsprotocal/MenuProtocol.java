package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import org.json.JSONArray;

/**
 * Shows a menu of {items: [titles]} from the title bar; the choice goes back as {index}.
 */
public class MenuProtocol extends JsProtocolHandler {

    private final View rootView;

    public MenuProtocol(Activity activity, View rootView, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_MENU");
        this.rootView = rootView;
    }

    void onChosen(int index) {
        reply(json("index", index));
    }

    @Override
    public void handle(String json) {
        JSONArray items = parse(json).optJSONArray("items");
        if (items == null || items.length() == 0) {
            return;
        }
        PopupMenu menu = new PopupMenu(activity, rootView.findViewById(R.id.title));
        for (int i = 0; i < items.length(); i++) {
            menu.getMenu().add(0, i, i, items.optString(i));
        }
        menu.setOnMenuItemClickListener(new MenuChoiceListener(this));
        menu.show();
    }
}
