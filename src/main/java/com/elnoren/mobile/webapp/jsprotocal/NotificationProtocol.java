package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Shows {title, content} as a system notification.
 */
public class NotificationProtocol extends JsProtocolHandler {

    public NotificationProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NOTIFICATION");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        Notification notification = new NotificationCompat.Builder(activity)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(args.optString("title"))
                .setContentText(args.optString("content"))
                .setAutoCancel(true).build();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(name.hashCode(), notification);
    }
}
