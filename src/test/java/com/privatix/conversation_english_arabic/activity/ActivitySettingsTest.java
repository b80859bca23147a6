/*
 * Drives the settings screen under Robolectric and checks each control by its effect. The
 * dark-mode switch restarts the main screen in the other theme, and the reminder switch and time
 * picker schedule or cancel a single daily alarm. The speed bar stores a rate that later screens
 * speak at, and Save waits for the engine to accept British English. It also checks the mail
 * dialog's fields, the help, share, rate, about and privacy targets, the offline toasts, and the
 * consent card. The engine never starts by itself here, so engineStarted calls the stored init
 * listener.
 */
package com.privatix.conversation_english_arabic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privatix.conversation_english_arabic.ActivityMain;
import com.privatix.conversation_english_arabic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    /**
     * The application context that ActivitySettings also uses, so preferences and system-service
     * shadows set here reach the screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static ActivitySettings open() {
        // setup runs create, start and resume and lays out the views, so they can be clicked at
        // once.
        return Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent next(ActivitySettings activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        // Advances the main looper's clock by one second, long enough for the 200 ms height
        // animation to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int primaryColour(ActivityMain activity) {
        TypedValue value = new TypedValue();
        // Resolving colorPrimary from the activity's own theme shows which theme onCreate picked.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static TextToSpeech tts() {
        // The newest instance is the one made by the screen opened most recently.
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    /** Does the device's part: the engine has started and calls Settings' listener. */
    private static void engineStarted() {
        // Only the latest instance's listener is called, so engines of earlier screens stay
        // uninitialised.
        shadowOf(tts()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The rate the engine speaks at, in hundredths, as TextToSpeech.setSpeechRate keeps it. */
    private static int speechRate(TextToSpeech tts) throws Exception {
        // Reflection reaches the private mParams bundle. Example: setSpeechRate(0.1f) reads back
        // as 10, and when no rate was set the default 100 is returned.
        Field params = TextToSpeech.class.getDeclaredField("mParams");
        params.setAccessible(true);
        return ((Bundle) params.get(tts)).getInt(TextToSpeech.Engine.KEY_PARAM_RATE, 100);
    }

    @Test
    public void darkModeSwitchStoresItAndRestartsIntoTheOtherTheme() {
        ActivitySettings settings = open();
        settings.findViewById(R.id.darkMode).performClick();
        // The click stores the new state and starts ActivityMain, and that recorded intent is
        // taken here.
        Intent restart = next(settings);
        assertEquals(ActivityMain.class.getName(), restart.getComponent().getClassName());
        // The earlier screens in the old theme go with the old task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // Building ActivityMain from the restart intent reads the stored flag, so its primary
        // colour is the night colour.
        assertEquals(app.getColor(R.color.colorPrimaryNight),
                primaryColour(Robolectric.buildActivity(ActivityMain.class, restart).setup().get()));

        // A second click flips the stored state back, and the restarted screen uses the day
        // colour.
        settings = open();
        settings.findViewById(R.id.darkMode).performClick();
        assertEquals(app.getColor(R.color.colorPrimary),
                primaryColour(Robolectric.buildActivity(ActivityMain.class, next(settings)).setup().get()));
    }

    @Test
    public void reminderSwitchAndTimePickerScheduleAndCancelTheDailyAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ActivitySettings settings = open();
        // With no reminder time picked yet, the hint text shows and the time button is hidden.
        assertEquals(settings.getString(R.string.TintTextNotify), text(settings.getWindow().getDecorView(), R.id.txt_notify_time));
        assertEquals(View.GONE, settings.findViewById(R.id.bt_set_time).getVisibility());

        settings.findViewById(R.id.Notification).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bt_set_time).getVisibility());
        // Turning the switch on already schedules one alarm, before any time is picked.
        assertEquals(1, alarms.getScheduledAlarms().size());

        settings.findViewById(R.id.bt_set_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 14:05 on the picker, and the positive button hands it to the screen's
        // listener.
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label uses a 12-hour clock with AM or PM, so 14:05 shows as 02:05 PM.
        assertEquals("02:05 PM", text(settings.getWindow().getDecorView(), R.id.txt_notify_time));
        // Still one alarm, because the same PendingIntent replaces the earlier one rather than
        // adding another.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // setReminder moves a time already past to tomorrow, so the trigger is always later than
        // now.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Reopened, the screen shows the stored time; switched off, the alarm is cancelled.
        settings = open();
        assertEquals("02:05 PM", text(settings.getWindow().getDecorView(), R.id.txt_notify_time));
        settings.findViewById(R.id.Notification).performClick();
        // Switching off cancels through the same PendingIntent and leaves no alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(View.GONE, settings.findViewById(R.id.bt_set_time).getVisibility());
        // Midnight formats as 12:00 AM, not 00:00.
        assertEquals("12:00 AM", settings.getFormatedTime(0, 0));
    }

    @Test
    public void speedSectionExpandsAndSaveSpeaksAtTheStoredRate() throws Exception {
        // Without this, the shadow engine reports British English as unavailable and Save stays
        // disabled, as the next test shows.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB"));
        ActivitySettings settings = open();
        engineStarted();
        assertTrue(settings.findViewById(R.id.bt_save).isEnabled());
        View section = settings.findViewById(R.id.lyt_expand_input);
        // The section starts collapsed, and each toggle runs an animation that must finish before
        // visibility is read.
        assertEquals(View.GONE, section.getVisibility());
        settings.findViewById(R.id.bt_toggle_input).performClick();
        idle();
        assertEquals(View.VISIBLE, section.getVisibility());
        settings.findViewById(R.id.bt_toggle_input).performClick();
        idle();
        assertEquals(View.GONE, section.getVisibility());

        // The seek bar's three stops store 0.1, 1 and 2, and the bar shows the stored one again.
        int[][] stops = {{0, 10, 0}, {49, 10, 0}, {50, 100, 50}, {99, 100, 50}, {100, 200, 100}};
        // Each row is progress set, rate expected in hundredths, and progress shown after
        // reopening. 0 and 49 give 10 and reopen at 0, 50 and 99 give 100 and reopen at 50, and
        // 100 gives 200 and reopens at 100.
        for (int[] stop : stops) {
            ((SeekBar) settings.findViewById(R.id.seek_bar_speed)).setProgress(stop[0]);
            settings.findViewById(R.id.bt_save).performClick();
            // Save speaks a fixed sample sentence at the chosen rate.
            assertEquals("Hello! I’m Sara. What’s your name?", shadowOf(tts()).getLastSpokenText());
            assertEquals(stop[1], speechRate(tts()));
            // Reopening and starting the engine makes the screen set the bar from the stored
            // speed.
            settings = open();
            engineStarted();
            assertEquals(stop[2], ((SeekBar) settings.findViewById(R.id.seek_bar_speed)).getProgress());
        }

        // The other screens speak at the stored rate (2).
        Intent intent = new Intent(app, ActivityDialogs.class).putExtra("CategoryID", "1").putExtra("CategoryName", "Greetings");
        // findViewById on the list returns the first matching row, which is category 1's first
        // line.
        ActivityDialogs dialogs = Robolectric.buildActivity(ActivityDialogs.class, intent).setup().get();
        dialogs.findViewById(R.id.recyclerview).findViewById(R.id.lyt_parent).performClick();
        assertEquals("Hello! How are you?", shadowOf(tts()).getLastSpokenText());
        // Speak passes max(2, 0.1) = 2 to setSpeechRate, which reads back as 200.
        assertEquals(200, speechRate(tts()));
    }

    @Test
    public void saveIsEnabledOnlyOnceTheEngineAcceptsBritishEnglish() {
        ActivitySettings settings = open();
        engineStarted();
        // No language was made available, so after init Save stays disabled and a toast says why.
        assertFalse(settings.findViewById(R.id.bt_save).isEnabled());
        assertEquals("Language not supported", ShadowToast.getTextOfLatestToast());

        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB"));
        settings = open();
        // Even with the language available, Save stays disabled until onInit has run.
        assertFalse(settings.findViewById(R.id.bt_save).isEnabled());
        engineStarted();
        assertTrue(settings.findViewById(R.id.bt_save).isEnabled());
    }

    @Test
    public void mailDialogRefusesAnEmptyFieldAndSendsBothWithTheDeviceInfo() {
        ActivitySettings settings = open();
        settings.findViewById(R.id.lyt_mail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mail_sub)).setText("Hello");
        // With the message still empty, a toast shows, the dialog stays open and no intent is
        // started.
        dialog.findViewById(R.id.bt_submit).performClick();
        assertEquals(settings.getString(R.string.isEmpty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(next(settings));

        ((EditText) dialog.findViewById(R.id.mail_msg)).setText("Nice app");
        dialog.findViewById(R.id.bt_submit).performClick();
        // The started intent is a chooser, and the mail intent sits in its EXTRA_INTENT.
        Intent mail = next(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(settings.getString(R.string.Email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Nice app"));
        // The body is the message followed by device details, including the version name.
        assertTrue(body.contains("App Version: 1.0"));
        // A successful send closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpShareRateAboutAndPrivacyOpenTheirScreens() {
        ActivitySettings settings = open();
        settings.findViewById(R.id.lyt_help).performClick();
        // The help intent is read from the application's record of started activities, not the
        // activity's.
        assertEquals("vnd.youtube:P1MR3jbLC08", shadowOf(settings.getApplication()).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.lyt_share).performClick();
        Intent share = next(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        // Tools.Share appends the store link, so the shared text ends with the package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        settings.findViewById(R.id.lyt_rate).performClick();
        // The market URI start succeeds under Robolectric, so the web fallback in Tools.Rate is
        // not used.
        assertEquals("market://details?id=" + app.getPackageName(), next(settings).getDataString());

        settings.findViewById(R.id.lyt_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        // The about dialog shows the same version name that Tools.getAndroidVersion returns, here
        // 1.0.
        assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.tv_version));
        about.findViewById(R.id.bt_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), next(settings).getDataString());
        about.findViewById(R.id.bt_close).performClick();
        assertFalse(about.isShowing());

        settings.findViewById(R.id.lyt_policy).performClick();
        ActivityPrivacy privacy = Robolectric.buildActivity(ActivityPrivacy.class, next(settings)).setup().get();
        // The privacy screen loads an HTML page bundled in the app's assets.
        assertEquals("file:///android_asset/privacy/index.html",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void shareAndRateToastWhenOffline() {
        // With no active network, Tools.isNetworkAvailable returns false for the screen opened
        // next.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivitySettings settings = open();
        settings.findViewById(R.id.lyt_share).performClick();
        settings.findViewById(R.id.lyt_rate).performClick();
        assertEquals(settings.getString(R.string.noCnx), ShadowToast.getTextOfLatestToast());
        // Two clicks give two toasts and start no intent.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(next(settings));
    }

    @Test
    public void consentCardShowsAndUpdatesInsideTheEeaAndHidesOutside() {
        ActivitySettings settings = open();
        // Without user_in_eea stored as true, the card stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.gdpr).getVisibility());

        // commit writes synchronously, so the next screen reads the flag.
        app.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit().putBoolean("user_in_eea", true).commit();
        settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.gdpr).getVisibility());
        assertEquals("Non-Personalize", text(settings.getWindow().getDecorView(), R.id.txt_msg_gdpr));
        app.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit().putBoolean("consent_personalized", true).commit();
        // After the stored consent flag changes, a click on the config entry shows Personalized in
        // the label.
        settings.findViewById(R.id.gdprConfig).performClick();
        assertEquals("Personalized", text(settings.getWindow().getDecorView(), R.id.txt_msg_gdpr));
    }
}
