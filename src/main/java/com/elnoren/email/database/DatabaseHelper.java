package com.elnoren.email.database;

import android.content.Context;

/**
 * The host app's database, which holds the mail tables when AppConfig.isSharedDb() is true:
 * MailDatabaseHelper then opens this file instead of its own.
 */
public class DatabaseHelper {
    static final String DATABASE_NAME = "elnoren_mobile.db";

    final Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
    }
}
