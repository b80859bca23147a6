/*
 * Checks the reminder path from start to finish. Clicking the notification option in
 * ActivitySettings is expected to schedule an alarm. Firing that alarm must post exactly one
 * notification. Tapping that notification must open ActivityDialogs on a category whose name, and
 * whose database entry, match the notification text.
 */
package com.privatix.conversation_english_arabic.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.activity.ActivityDialogs;
import com.privatix.conversation_english_arabic.activity.ActivitySettings;
import com.privatix.conversation_english_arabic.data.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void theDailyAlarmPostsANotificationThatOpensARandomCategory() {
        Context app = RuntimeEnvironment.getApplication();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.Notification).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Delivers the PendingIntent of the earliest pending alarm, which the settings click above
        // is expected to have set.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs the broadcast work queued on the main looper, so the notification is posted before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, manager.getActiveNotifications().length);
        Notification notification = manager.getActiveNotifications()[0].getNotification();
        String name = notification.extras.getString(Notification.EXTRA_TEXT);
        // Reads back the Intent wrapped in the notification's tap PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityDialogs.class.getName(), open.getComponent().getClassName());
        assertEquals(name, open.getStringExtra("CategoryName"));
        // The ID carried in the intent must map, in the database, to a category with the
        // notification's name; get(0) takes the first row returned for that ID.
        assertEquals(name, new DatabaseHelper(app).getCategoryID(open.getStringExtra("CategoryID")).get(0).getName());
    }
}
