/*
 * Stores collected resources in one SQLite table, where isCollected, save and delete all match a
 * row on owner, unit, resource key and cataid. getInstance shares one helper per application
 * context, and the writing methods, getMaxOrder and getResources synchronize on it. save updates
 * the matching row and inserts only when none matches. getResources reads back one folder's rows
 * in sort_order order, and nextOrder gives the order value for a new entry.
 */
package com.elnoren.mobile.resource.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources each user keeps in their collection, in a local database.
 */
public class ResourceCollectionStore extends SQLiteOpenHelper {
    private static ResourceCollectionStore instance;

    private ResourceCollectionStore(Context context) {
        super(context, "resource_collection.db", null, 1);
    }

    /** The store of the application context (bound again when the application changes). */
    public static synchronized ResourceCollectionStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is made when none exists or the application context differs from the one
        // held; the field is set right after construction because the constructor does not store
        // it.
        if (instance == null || instance.context != app) {
            instance = new ResourceCollectionStore(app);
            instance.context = app;
        }
        return instance;
    }

    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE resource (owner TEXT, unit_id TEXT, res_key TEXT, cataid TEXT, content TEXT,"
                + " _id INTEGER PRIMARY KEY AUTOINCREMENT, cata_name TEXT, cfid INTEGER, sort_order INTEGER,"
                + " topsign INTEGER, subscriber_cnt INTEGER, praise_cnt INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Whether the user (owner in unit) keeps the resource of this key and kind. */
    public boolean isCollected(String owner, String unitId, String key, String cataid) {
        // ifnull maps a stored NULL unit_id to '' and a null unitId argument is sent as '', so
        // null and empty unit ids match each other; String.valueOf turns a null owner, key or
        // cataid into the text "null".
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM resource WHERE owner = ? AND ifnull(unit_id, '') = ? AND res_key = ? AND cataid = ?",
                new String[]{String.valueOf(owner), unitId == null ? "" : unitId, String.valueOf(key), String.valueOf(cataid)});
        try {
            // moveToFirst is true exactly when at least one row matched; the finally closes the
            // cursor on every path.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Same condition as isCollected's query; match builds its arguments in the same order with the
     * same null handling.
     */
    private static final String MATCH = "owner = ? AND ifnull(unit_id, '') = ? AND res_key = ? AND cataid = ?";

    private static String[] match(String owner, String unitId, String key, String cataid) {
        return new String[]{String.valueOf(owner), unitId == null ? "" : unitId, String.valueOf(key), String.valueOf(cataid)};
    }

    public boolean exists(String owner, String unitId, String key, String cataid) {
        return isCollected(owner, unitId, key, cataid);
    }

    public synchronized void insert(Resource r) {
        getWritableDatabase().insert("resource", null, values(r));
    }

    /** Updates the row of the same owner, unit, key and cataid, or inserts one. */
    public synchronized void save(Resource r) {
        // update returns the count of changed rows; every row with the same owner, unit, key and
        // cataid gets the new values, and with none it falls through to insert, which adds a row
        // with a new _id.
        int rows = getWritableDatabase().update("resource", values(r), MATCH,
                match(r.getOwner(), r.getUnitId(), r.getKey(), r.getCataid()));
        if (rows == 0) {
            insert(r);
        }
    }

    public synchronized void delete(String owner, String unitId, String key, String cataid) {
        getWritableDatabase().delete("resource", MATCH, match(owner, unitId, key, cataid));
    }

    /** The highest order in the store (0 when empty). */
    public synchronized int getMaxOrder() {
        // MAX over an empty table still yields one row holding NULL, which getInt reads as 0, so
        // an empty store gives 0 and nextOrder then 1.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(sort_order) FROM resource", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The order after the highest one. */
    public int nextOrder() {
        return getMaxOrder() + 1;
    }

    /** The owner's resources of the unit in folder cfid, by order. */
    public synchronized List<Resource> getResources(String owner, String unitId, long cfid) {
        List<Resource> list = new ArrayList<>();
        // The unit uses the same ifnull rule as isCollected, cfid is passed as text, and rows come
        // back ascending by sort_order.
        Cursor cursor = getReadableDatabase().query("resource", null, "owner = ? AND ifnull(unit_id, '') = ? AND cfid = ?",
                new String[]{String.valueOf(owner), unitId == null ? "" : unitId, String.valueOf(cfid)}, null, null, "sort_order");
        try {
            while (cursor.moveToNext()) {
                Resource r = new Resource();
                r.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                r.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
                r.setUnitId(cursor.getString(cursor.getColumnIndex("unit_id")));
                r.setKey(cursor.getString(cursor.getColumnIndex("res_key")));
                r.setCataid(cursor.getString(cursor.getColumnIndex("cataid")));
                r.setCataName(cursor.getString(cursor.getColumnIndex("cata_name")));
                r.setCfid(cursor.getLong(cursor.getColumnIndex("cfid")));
                r.setOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
                r.setTopsign(cursor.getInt(cursor.getColumnIndex("topsign")));
                r.setContent(cursor.getString(cursor.getColumnIndex("content")));
                r.setSubscriberCnt(cursor.getInt(cursor.getColumnIndex("subscriber_cnt")));
                r.setPraiseCnt(cursor.getInt(cursor.getColumnIndex("praise_cnt")));
                list.add(r);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * _id is left out, so insert lets SQLite assign it and update keeps each row's existing _id.
     */
    private static ContentValues values(Resource r) {
        ContentValues values = new ContentValues();
        values.put("owner", r.getOwner());
        values.put("unit_id", r.getUnitId());
        values.put("res_key", r.getKey());
        values.put("cataid", r.getCataid());
        values.put("cata_name", r.getCataName());
        values.put("cfid", r.getCfid());
        values.put("sort_order", r.getOrder());
        values.put("topsign", r.getTopsign());
        values.put("content", r.getContent());
        values.put("subscriber_cnt", r.getSubscriberCnt());
        values.put("praise_cnt", r.getPraiseCnt());
        return values;
    }
}
