/*
 * Schedules a repeating daily broadcast to the given receiver class at a chosen hour and minute,
 * and cancels it. Both methods build the PendingIntent from one request code and an intent for
 * that class. So cancelReminder finds the alarm that setReminder made, and a second setReminder
 * replaces the first instead of adding one.
 */
package com.privatix.conversation_english_arabic.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets and cancels the daily reminder alarm that wakes the given receiver.
 */
public class NotificationScheduler {

    private static final int DAILY_REMINDER_REQUEST_CODE = 100;

    public static void setReminder(Context context, Class<?> cls, int hour, int min) {
        Calendar setcalendar = Calendar.getInstance();
        // Example: at 15:00, setReminder with 14 and 5 builds today's 14:05:00.000. That is before
        // now, so it moves to 14:05 tomorrow.
        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, min);
        setcalendar.set(Calendar.SECOND, 0);
        setcalendar.set(Calendar.MILLISECOND, 0);
        // A time already past today starts tomorrow.
        if (setcalendar.before(Calendar.getInstance())) {
            setcalendar.add(Calendar.DATE, 1);
        }

        // The same request code and intent replace any earlier alarm.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; the system may deliver
        // repeating alarms inexactly.
        am.setRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent(context, cls));
    }

    public static void cancelReminder(Context context, Class<?> cls) {
        PendingIntent pendingIntent = pendingIntent(context, cls);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // The PendingIntent is cancelled as well as the alarm, so no stale one is left behind.
        pendingIntent.cancel();
    }

    private static PendingIntent pendingIntent(Context context, Class<?> cls) {
        return PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, new Intent(context, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
