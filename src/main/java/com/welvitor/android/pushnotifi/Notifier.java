/*
 * Builds an explicit intent to the details screen carrying the five arguments, wraps it in a
 * PendingIntent, makes sure the channel exists, and posts the notification. The id's hash serves
 * as both the request code and the notification id. So a second notification with the same id
 * replaces the earlier status-bar entry and its extras.
 */
package com.welvitor.android.pushnotifi;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welvitor.android.manager.message.NotificationDetailsActivity;

/**
 * Shows a pushed notification (NotificationReceiver) in the status bar; tapping it opens
 * NotificationDetailsActivity with the notification's fields as its extras.
 */
public class Notifier {

    /**
     * The same channel id goes to createNotificationChannel and to the builder; the two must
     * match.
     */
    private static final String CHANNEL = "push";
    private final Context context;

    public Notifier(Context context) {
        this.context = context;
    }

    public void notify(String notificationId, String apiKey, String title, String message, String uri) {
        Intent details = new Intent(context, NotificationDetailsActivity.class)
                .putExtra("NOTIFICATION_ID", notificationId)
                .putExtra("NOTIFICATION_API_KEY", apiKey)
                .putExtra("NOTIFICATION_TITLE", title)
                .putExtra("NOTIFICATION_MESSAGE", message)
                .putExtra("NOTIFICATION_URI", uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // one pending intent per notification, so that each opens its own message
        int id = notificationId == null ? 0 : notificationId.hashCode();
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code. FLAG_IMMUTABLE is added only from API 23, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // A null notificationId maps to 0, so all such notifications share one slot and replace
        // each other.
        PendingIntent open = PendingIntent.getActivity(context, id, details, flags);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating a channel that already exists leaves it in place. On releases without channels
        // this call does nothing.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("消息").build());
        // setAutoCancel removes the entry from the status bar once it is tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
