/*
 * Fetches the signed-in user's units off the main thread and hands them to the popup:
 * doInBackground reads the uid, fetches the JSON array and maps each entry to {id, name}, then
 * onPostExecute passes the list to setUnits on the main thread.
 */
package com.elnoren.mobile.resource.home;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;
import com.fanzhou.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the signed-in user's units for the switch popup.
 */
class UnitLoadTask extends AsyncTask<Void, Void, List<String[]>> {
    private final UnitSwitchPopup popup;

    UnitLoadTask(UnitSwitchPopup popup) {
        this.popup = popup;
    }

    @Override
    protected List<String[]> doInBackground(Void... params) {
        // Made before the try so that a failure still returns a list: the units parsed before the
        // error, or none at all.
        List<String[]> units = new ArrayList<>();
        try {
            String uid = AccountManager.getInstance(popup.activity).getUid();
            JSONArray array = new JSONArray(HttpUtils.get(ApiUrls.getUserUnitsUrl(uid)));
            for (int i = 0; i < array.length(); i++) {
                JSONObject unit = array.getJSONObject(i);
                units.add(new String[]{unit.optString("id"), unit.optString("name")});
            }
        } catch (Exception e) {
            // no units to show
        }
        return units;
    }

    @Override
    protected void onPostExecute(List<String[]> units) {
        popup.setUnits(units);
    }
}
