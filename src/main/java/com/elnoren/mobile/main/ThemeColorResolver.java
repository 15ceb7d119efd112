package com.elnoren.mobile.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.fanzhou.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's day and night themes: a resource named X has its night form X_n (same type) where one exists.
 * The mode lives in AppGlobals.themeMode; listeners hear when it changes.
 */
public class ThemeColorResolver {
    private static final List<ThemeChangeListener> listeners = new ArrayList<ThemeChangeListener>();

    public interface ThemeChangeListener {
        void onThemeChanged();
    }

    /** 0 day, 1 night. */
    public static int getThemeMode() {
        return AppGlobals.themeMode;
    }

    public static void setThemeMode(int mode) {
        if (AppGlobals.themeMode == mode) {
            return;
        }
        AppGlobals.themeMode = mode;
        for (ThemeChangeListener listener : new ArrayList<ThemeChangeListener>(listeners)) {
            listener.onThemeChanged();
        }
    }

    public static void addThemeChangeListener(ThemeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeThemeChangeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    /** The resource for the current mode. */
    public static int resolveResId(Context context, int resId) {
        return resolveResIdForMode(context, resId, getThemeMode());
    }

    /** The resource for the given mode: in night mode (1) its "_n" form when the app has one. */
    public static int resolveResIdForMode(Context context, int resId, int mode) {
        if (mode != 1) {
            return resId;
        }
        String name = context.getResources().getResourceEntryName(resId) + "_n";
        String type = context.getResources().getResourceTypeName(resId);
        String pkg = context.getResources().getResourcePackageName(resId);
        int night = context.getResources().getIdentifier(name, type, pkg);
        return night != 0 ? night : resId;
    }

    public static int resolveColor(Context context, int colorId) {
        return ContextCompat.getColor(context, resolveResId(context, colorId));
    }

    /** Same as resolveResId: the resource for the current mode. */
    public static int getThemeResource(Context context, int resId) {
        return resolveResId(context, resId);
    }

    /** Same as resolveColor: the colour for the current mode. */
    public static int getThemeColor(Context context, int colorId) {
        return resolveColor(context, colorId);
    }
}
