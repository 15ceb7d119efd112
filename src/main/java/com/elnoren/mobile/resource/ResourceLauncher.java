package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.main.ui.MainTabActivity;

/**
 * Opens the user's resources: the resource tab of the main screen.
 */
public class ResourceLauncher {

    public static void openResource(Activity activity) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.putExtra("tab", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
