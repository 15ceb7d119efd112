/*
 * Keeps at most one waiting dialog per activity in a static map shared by every instance, so hide
 * can be called from elsewhere in the package with just the activity. handle closes any earlier
 * dialog before it shows and stores a new one, and destroy closes the one that is left.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fanzhou.ui.WebClient;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a waiting dialog with {message} until the page hides it (CLIENT_HIDE_LOADING).
 */
public class ShowLoadingProtocol extends JsProtocolHandler {

    /**
     * Weak keys let an activity that is gone drop out of the map.
     */
    private static final Map<Activity, ProgressDialog> dialogs = new WeakHashMap<Activity, ProgressDialog>();

    public ShowLoadingProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SHOW_LOADING");
    }

    @Override
    public void handle(String json) {
        hide(activity);
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(parse(json).optString("message"));
        dialog.show();
        dialogs.put(activity, dialog);
    }

    /** Takes away the activity's waiting dialog, if one shows. */
    static void hide(Activity activity) {
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void destroy() {
        hide(activity);
    }
}
