package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.note.bean.AttWebPage;

/**
 * Forwards an item: the user picks where to send it from the apps that take shared text.
 */
public class ForwardHelper {

    public static void forward(Activity activity, SourceData sourceData) {
        AttWebPage page = sourceData.getAttWebPage();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (page != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, page.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, page.getContent());
        }
        activity.startActivity(Intent.createChooser(send, null));
    }
}
