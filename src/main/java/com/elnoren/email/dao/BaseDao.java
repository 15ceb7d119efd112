/*
 * Base for DAOs: it builds a DatabaseHelper and a MailDatabaseHelper from a context and keeps
 * both, along with the context, for subclasses to use.
 */
package com.elnoren.email.dao;

import android.content.Context;

import com.elnoren.email.config.AppConfig;
import com.elnoren.email.database.DatabaseHelper;
import com.elnoren.email.database.MailDatabaseHelper;

public class BaseDao {
    protected DatabaseHelper helper;
    protected MailDatabaseHelper database;
    protected Context context;

    public BaseDao(Context context) {
        helper = new DatabaseHelper(context);
        // A true result makes the mail helper share the DatabaseHelper; otherwise it gets its own
        // helper from the context.
        if(AppConfig.isSharedDb()) {
            database = new MailDatabaseHelper(helper);
        } else {
            database = new MailDatabaseHelper(context);
        }
        this.context = context;
    }

}
