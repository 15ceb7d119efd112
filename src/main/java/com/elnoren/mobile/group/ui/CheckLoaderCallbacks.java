/*
 * Loader callbacks for GroupCheckPopup's leave request. The request runs through DataLoader with
 * the given arguments, and the finished loader is destroyed so the same id can run again.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.Toast;

import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

import org.json.JSONObject;

/**
 * Runs the request to leave; the server's message is shown and the popup closes once it is sent.
 */
class CheckLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
    private final GroupCheckPopup popup;

    CheckLoaderCallbacks(GroupCheckPopup popup) {
        this.popup = popup;
    }

    @Override
    public Loader<Result> onCreateLoader(int id, Bundle args) {
        return new DataLoader(popup.activity, args);
    }

    @Override
    public void onLoadFinished(Loader<Result> loader, Result result) {
        popup.loaderManager.destroyLoader(loader.getId());
        // Starts with the loader's message. If the raw data parses as JSON, its "message" replaces
        // that, or becomes empty when absent, and status 1 closes the popup. Any exception keeps
        // the loader's message, and the toast shows in every case.
        String message = result.getMessage();
        try {
            JSONObject json = new JSONObject(result.getRawData());
            message = json.optString("message");
            if (json.optInt("status") == 1) {
                popup.dismiss();
            }
        } catch (Exception e) {
            // the loader's own message stays
        }
        Toast.makeText(popup.activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoaderReset(Loader<Result> loader) {
    }
}
