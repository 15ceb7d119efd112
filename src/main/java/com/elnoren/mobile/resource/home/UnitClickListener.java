package com.elnoren.mobile.resource.home;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;

/**
 * Makes the chosen unit the user's current one, closes the popup and shows the unit on the home tab.
 */
class UnitClickListener implements AdapterView.OnItemClickListener {
    private final UnitSwitchPopup popup;

    UnitClickListener(UnitSwitchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] unit = popup.units.get(position);
        AccountManager accounts = AccountManager.getInstance(popup.activity);
        UserInfo user = accounts.getCurrentUser();
        if (user != null) {
            user.setUnitId(unit[0]);
            user.setUnitName(unit[1]);
            accounts.setCurrentUser(user);
            HomeStateHelper.saveUnit(popup.activity, unit[1]);
        }
        popup.dismiss();
        // The home tab shows the new unit: its title, and its home page loaded again.
        popup.home.updateTitle(true);
    }
}
