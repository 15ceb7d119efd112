package com.elnoren.core.util;

import android.app.Dialog;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs and popups on screen, so all can be closed at once (dismissAll).
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();
    private final List<Object> shown = new ArrayList<>();

    public static DialogManager getInstance() {
        return instance;
    }

    public void register(Dialog dialog) {
        shown.add(dialog);
    }

    public void register(PopupWindow popup) {
        shown.add(popup);
    }

    /** Closes every registered dialog and popup still showing. */
    public void dismissAll() {
        for (Object item : shown) {
            if (item instanceof Dialog && ((Dialog) item).isShowing()) {
                ((Dialog) item).dismiss();
            } else if (item instanceof PopupWindow && ((PopupWindow) item).isShowing()) {
                ((PopupWindow) item).dismiss();
            }
        }
        shown.clear();
    }
}
