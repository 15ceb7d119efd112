package com.elnoren.mobile.track;

import android.content.Context;

import com.elnoren.mobile.AppLogger;
import com.elnoren.mobile.group.Group;

/**
 * Notes what the user does, for the app's usage statistics (written to the app's log).
 */
public class ActionReporter {
    private static final ActionReporter instance = new ActionReporter();

    public static ActionReporter getInstance() {
        return instance;
    }

    public void reportGroupOpen(Context context, Group group) {
        AppLogger.getInstance().log("group open " + group.getId() + " " + group.getName());
    }
}
