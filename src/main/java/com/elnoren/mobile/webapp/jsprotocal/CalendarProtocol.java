package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Adds the event {title, begin, end} (times in ms) with the calendar app.
 */
public class CalendarProtocol extends JsProtocolHandler {

    public CalendarProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CALENDAR");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, args.optString("title"));
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, args.optLong("begin"));
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, args.optLong("end"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on this device can add the event
        }
    }
}
