/*
 * Runs when the daily reminder broadcast arrives and reads one category row from getItemNotify. It
 * builds an intent that opens ActivityDialogs with that row's id and name as the CategoryID and
 * CategoryName extras. It then posts a notification titled with the app name that shows the
 * category name. An empty result posts nothing. On Android O and later the channel is created
 * before each notify, because posting needs it to exist.
 */
package com.privatix.conversation_english_arabic.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.activity.ActivityDialogs;
import com.privatix.conversation_english_arabic.data.DatabaseHelper;

/**
 * Woken by the daily reminder: posts a notification naming a random category, whose tap opens
 * that category's dialogs.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily_reminder";
    /**
     * This id is both the notification id and the PendingIntent request code. Each reminder
     * therefore replaces the previous notification and its intent.
     */
    private static final int NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBase();
        Cursor cursor = db.getItemNotify();
        // moveToFirst is false on an empty result, so nothing is posted. The cursor is closed on
        // both paths.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        // Columns by position: 0 is id and 1 is name.
        String id = cursor.getString(0);
        String name = cursor.getString(1);
        cursor.close();

        Intent open = new Intent(context, ActivityDialogs.class);
        open.putExtra("CategoryID", id);
        open.putExtra("CategoryName", name);
        // Needed because a receiver's context is not an activity, so the activity has to start in
        // a new task.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing matching PendingIntent.
        // FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(name)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
