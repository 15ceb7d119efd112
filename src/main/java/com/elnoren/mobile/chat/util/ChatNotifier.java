/*
 * Posts one system notification for each new message. init stores the application context and
 * setNotificationProvider stores the provider, and both must be called before onNewMsg, which asks
 * the provider for each part and fills in defaults. All messages share one notification id, so
 * each new message replaces the last notification.
 */
package com.elnoren.mobile.chat.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;

/**
 * Shows a notification for a new chat message; the provider gives its texts, icon and tap intent (null or 0
 * means the default: the app's name, the message sender, the app's icon, the app's start).
 */
public class ChatNotifier {
    /**
     * Serves as both the notification id and the PendingIntent request code.
     */
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL = "chat";

    public interface NotificationProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int totalUnreadCount, int unreadCountInMessage);

        String getTitle(EMMessage message);

        Intent getLaunchIntent(EMMessage message);

        int getSmallIcon(EMMessage message);
    }

    private Context context;
    private NotificationProvider provider;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNotificationProvider(NotificationProvider provider) {
        this.provider = provider;
    }

    public void onNewMsg(EMMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = provider.getTitle(message);
        // The unread counts passed here are fixed at 1 and 1.
        String text = provider.getLatestText(message, 1, 1);
        Intent intent = provider.getLaunchIntent(message);
        int icon = provider.getSmallIcon(message);
        Notification.Builder builder;
        // From API 26 a notification needs a channel. Creating one with an existing id keeps that
        // channel, so doing it for every message is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // The ticker has no default: it is exactly what the provider returns.
        builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text != null ? text : message.getFrom())
                .setTicker(provider.getDisplayedText(message))
                .setAutoCancel(true)
                .setWhen(message.getMsgTime());
        if (intent == null) {
            // With no intent from the provider, a tap opens the app's launcher activity. If the
            // package has none, the notification gets no tap action.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent != null) {
            // FLAG_UPDATE_CURRENT with the fixed request code makes the latest intent's extras
            // replace those of the previous notification.
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
