package com.elnoren.mobile.chat.ui;

import android.support.v4.app.FragmentActivity;

/**
 * The chat screen (not built yet); the IM layer tells it when the account is logged in elsewhere.
 */
public class ChattingActivity extends FragmentActivity {
    public static boolean connectionConflict;
}
