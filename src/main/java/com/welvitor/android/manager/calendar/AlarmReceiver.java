/*
 * Turns a broadcast carrying a task's title, time, place and description into a notification on
 * the high-importance "task" channel. Tapping the notification opens TaskListActivity. The short
 * text is the time, followed by the place after two spaces when a place is given. The expanded
 * text adds the description on a new line when one is present.
 */
package com.welvitor.android.manager.calendar;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Receives a task's reminder (the AlarmManager intent TaskEditActivity sets) and shows it: the
 * title, time and place of the task in the status bar; tapping it opens the task list.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "task";
    private static final int REMINDER = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String place = intent.getStringExtra("location");
        String description = intent.getStringExtra("description");
        // String.valueOf makes a missing time read as "null" instead of throwing.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getStringExtra("time")));
        // With place "Room 3", the text becomes the time followed by two spaces and then "Room 3".
        if (place != null && place.length() > 0) {
            text.append("  ").append(place);
        }
        // FLAG_IMMUTABLE exists only from API 23, so older platforms get FLAG_UPDATE_CURRENT
        // alone.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Request code 0 and the same target intent are used for every reminder, so they all share
        // one PendingIntent to the task list.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, TaskListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), flags);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating an existing channel again leaves its settings unchanged, and below API 26 the
        // call does nothing, so it can run on every receive.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL,
                NotificationManagerCompat.IMPORTANCE_HIGH).setName("个人任务").build());
        // The tag is the title plus the text and the id is always 1. Two reminders with the same
        // title, time and place therefore show as one, while any difference gives a separate
        // notification.
        manager.notify(intent.getStringExtra("title") + "\n" + text, REMINDER, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(description == null || description.length() == 0
                        ? text : text + "\n" + description))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
