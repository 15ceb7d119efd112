package com.elnoren.mobile.webapp.jsprotocal;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuChoiceListener implements PopupMenu.OnMenuItemClickListener {
    private final MenuProtocol protocol;

    MenuChoiceListener(MenuProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        protocol.onChosen(item.getItemId());
        return true;
    }
}
