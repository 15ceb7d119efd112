/*
 * Reuses ChooseImageProtocol's pick and waiting flag to open the phone-number picker, then reads
 * the picked row's name and number instead of returning its address. A second constructor lets
 * subclasses share this flow under their own protocol name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fanzhou.ui.WebClient;

/**
 * Lets the user pick a phone contact; it goes back as {result, name, phone}.
 */
public class ContactPickerProtocol extends ChooseImageProtocol {

    public ContactPickerProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CONTACT_PICKER");
    }

    protected ContactPickerProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    public void handle(String json) {
        // Picking from the phone data table makes the returned URI point at a single phone row,
        // which the query below reads.
        pick(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || !waiting) {
            return;
        }
        waiting = false;
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // The order of the projection fixes the column indexes read below: 0 is the display name
        // and 1 is the number.
        Cursor cursor = uri == null ? null : activity.getContentResolver().query(uri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // A cancelled pick, a missing URI or a query that returns null answers result 0, and so
        // does a cursor with no rows.
        if (cursor == null) {
            reply(json("result", 0));
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                reply(json("result", 1, "name", cursor.getString(0), "phone", cursor.getString(1)));
            } else {
                reply(json("result", 0));
            }
        } finally {
            cursor.close();
        }
    }
}
