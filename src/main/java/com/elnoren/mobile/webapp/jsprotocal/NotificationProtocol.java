/*
 * Posts the page's {title, content} as a status-bar notification; on Android 8.0 and later it
 * first creates the "web_pages" channel, which notifications there require.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.elnoren.mobile.R;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/**
 * Shows {title, content} as a system notification.
 */
public class NotificationProtocol extends JsProtocolHandler {
    private static final String CHANNEL = "web_pages";

    public NotificationProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NOTIFICATION");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Re-creating an existing channel id leaves that channel in place, so creating it on every
        // call is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, activity.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(activity, CHANNEL);
        } else {
            builder = new Notification.Builder(activity);
        }
        // Absent keys give empty strings, not null, through optString; auto-cancel removes the
        // notification once it is tapped.
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(args.optString("title"))
                .setContentText(args.optString("content"))
                .setAutoCancel(true).build();
        // The id comes from the handler's name, so every call uses the same id and replaces the
        // previous notification instead of adding another.
        manager.notify(name.hashCode(), notification);
    }
}
