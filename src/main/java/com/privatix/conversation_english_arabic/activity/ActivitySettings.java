/*
 * Builds the settings screen. It applies the stored dark or light theme, then wires each option to
 * the shared preferences store: daily reminder on/off and time, dark mode, speech speed, contact
 * mail, help, share, rate, privacy page and about dialog. onCreate must run setupToolbar, then
 * initComponent, then actionBtn, because the last two rely on the views found in initComponent. A
 * TextToSpeech engine created there plays a sample sentence at the chosen speed. Lifecycle
 * callbacks stop it, and onDestroy shuts it down. A consent card is shown with its status only
 * when the consent library places the user in the EEA.
 */
package com.privatix.conversation_english_arabic.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.privatix.conversation_english_arabic.ActivityMain;
import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.notification.AlarmReceiver;
import com.privatix.conversation_english_arabic.notification.NotificationScheduler;
import com.privatix.conversation_english_arabic.utils.SharedPref;
import com.privatix.conversation_english_arabic.utils.Tools;
import com.privatix.conversation_english_arabic.utils.ViewAnimation;
import com.ayoubfletcher.consentsdk.ConsentSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivitySettings extends AppCompatActivity {

    /**
     * Preference store read for the theme in onCreate and used by every listener below to read and
     * write settings.
     */
    private SharedPref sharedpref;
    private LinearLayout lyt_mail, lyt_help, lyt_share, lyt_rate, lyt_policy, lyt_about;
    private ImageButton bt_set_time, bt_toggle_input;
    private Button save, close;
    private TextView txt_version, txt_notify_time,txt_msg_gdpr;
    private View lyt_expand_input;
    private AppCompatSeekBar seek_bar_speed;
    private SwitchCompat Notification, DarkMode;
    /**
     * Reminder hour and minute read from preferences when the notification section is built.
     */
    private int Hour, Min;
    private TextToSpeech Text2Speech;
    private ConsentSDK consentSDK = null;
    private CardView gdpr;
    private ImageView gdprConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        sharedpref = new SharedPref(this);

        // The theme is chosen before super.onCreate and setContentView so the inflated layout
        // picks it up.
        if (sharedpref.getDarkModeState().equals(true)) {
            setTheme(R.style.darktheme);
            setTheme(R.style.darktheme_AppBarOverlay);

        } else {
            setTheme(R.style.AppTheme);
            setTheme(R.style.AppTheme_AppBarOverlay);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setupToolbar();
        initComponent();
        actionBtn();
    }

    private void setupToolbar() {
        // On API 22 and lower the window is made fullscreen.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView txt_title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        txt_title.setText(getResources().getString(R.string.settings));
    }

    private void initComponent() {

        DarkMode = findViewById(R.id.darkMode);
        Notification = findViewById(R.id.Notification);
        seek_bar_speed = findViewById(R.id.seek_bar_speed);

        //GDPR
        gdpr = findViewById(R.id.gdpr);
        gdprConfig = findViewById(R.id.gdprConfig);

        txt_version = findViewById(R.id.txt_version);
        txt_msg_gdpr = findViewById(R.id.txt_msg_gdpr);
        txt_notify_time = findViewById(R.id.txt_notify_time);
        lyt_mail = findViewById(R.id.lyt_mail);
        lyt_help = findViewById(R.id.lyt_help);
        lyt_share = findViewById(R.id.lyt_share);
        lyt_rate = findViewById(R.id.lyt_rate);
        lyt_policy = findViewById(R.id.lyt_policy);
        lyt_about = findViewById(R.id.lyt_about);
        bt_set_time = findViewById(R.id.bt_set_time);
        bt_toggle_input = findViewById(R.id.bt_toggle_input);
        save = findViewById(R.id.bt_save);
        close = findViewById(R.id.bt_close);
        lyt_expand_input = findViewById(R.id.lyt_expand_input);
        // These helpers use the views found above, so they must run after every findViewById in
        // this method.
        Text2Speech();
        T2SAction();
        Notification();

    }

    //// NOTIFICATION ////
    private void Notification() {

        // If no time was ever picked, the label shows a hint instead of the stored hour and
        // minute.
        Hour = sharedpref.getHour();
        Min = sharedpref.getMin();

        if (sharedpref.getTimePickerState().equals(true)) {
            txt_notify_time.setText(getFormatedTime(Hour, Min));
        } else {
            txt_notify_time.setText(getResources().getString(R.string.TintTextNotify));
        }

        //// Notification ////
        Notification.setChecked(sharedpref.getNotificationStatus());
        // When reminders are off, the time label is dimmed to 40% and the set-time button hidden,
        // matching the switch listener's off branch.
        if (!sharedpref.getNotificationStatus()) {
            txt_notify_time.setAlpha(0.4f);
            bt_set_time.setVisibility(View.GONE);
        }
        // The listener is attached after setChecked, so restoring the saved state does not
        // reschedule or cancel the reminder.
        Notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new checked state is written first, then the alarm is scheduled or
                // cancelled to match it.
                sharedpref.setNotificationStatus(isChecked);
                if (isChecked) {
                    // The reminder uses the time stored in preferences, so it still fires at the
                    // last picked time after being switched off and on again.
                    NotificationScheduler.setReminder(getApplication(), AlarmReceiver.class, sharedpref.getHour(), sharedpref.getMin());
                    txt_notify_time.setAlpha(1);
                    bt_set_time.setVisibility(View.VISIBLE);
                } else {
                    NotificationScheduler.cancelReminder(getApplication(), AlarmReceiver.class);
                    txt_notify_time.setAlpha(0.4f);
                    bt_set_time.setVisibility(View.GONE);
                }
            }
        });

        bt_set_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guard for a click while reminders are off, since the button is hidden in that
                // state.
                if (sharedpref.getNotificationStatus()) {
                    showTimePickerDialog(sharedpref.getHour(), sharedpref.getMin());
                }
            }
        });

    }

    //// DARK MODE & BTN ////
    private void actionBtn() {

        //// DARK MODE ////
        if (sharedpref.getDarkModeState().equals(true)) {
            // Checked before the listener is attached, so restoring the state does not trigger a
            // restart.
            DarkMode.setChecked(true);
        }
        DarkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either branch stores the new state and restarts from the main activity so the
                // theme is applied on the next onCreate.
                if (isChecked) {
                    sharedpref.setDarkModeState(true);
                    restartApp();
                } else {
                    sharedpref.setDarkModeState(false);
                    restartApp();
                }
            }
        });

        //// BTN ////
        txt_version.setText(Tools.getAndroidVersion(ActivitySettings.this));

        lyt_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendEmail();
            }
        });
        lyt_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.WatchYT(getApplication(), "P1MR3jbLC08");
            }
        });
        lyt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing and rating are only started with a network connection; otherwise a
                // custom toast shows the no-connection message.
                if (Tools.isNetworkAvailable(getApplication())) {
                    Tools.Share(ActivitySettings.this, "");
                } else {
                    Tools.ToastCustom(ActivitySettings.this, getResources().getString(R.string.noCnx));
                }
            }
        });
        lyt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isNetworkAvailable(getApplication())) {
                    Tools.Rate(ActivitySettings.this);
                } else {
                    Tools.ToastCustom(ActivitySettings.this, getResources().getString(R.string.noCnx));
                }
            }
        });
        lyt_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), ActivityPrivacy.class);
                // NEW_TASK is set because the intent is started with the application context's
                // class reference.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        lyt_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                About();
            }
        });
        // The speech-speed section starts collapsed; the arrow button and the close button both
        // flip it through toggleSectionInput.
        lyt_expand_input.setVisibility(View.GONE);
        bt_toggle_input.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleSectionInput(bt_toggle_input);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleSectionInput(bt_toggle_input);
                // Playback of the sample sentence is halted when the section closes; any exception
                // from stop is ignored.
                try {
                    Text2Speech.stop();
                } catch (Exception E) {
                }
            }
        });


        //// GDPR ////

        initConsentSDK(this);

        // The consent check's result is not used here; the status shown below is read directly
        // from the library.
        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {
            }

        });

        // Inside the EEA, the card stays visible and shows the current consent kind; otherwise a
        // fixed message is set and the card hidden.
        if (ConsentSDK.isUserLocationWithinEea(getApplication())) {
            String Consent;
            Consent = ConsentSDK.isConsentPersonalized(getApplication()) ? "Personalize" : "Non-Personalize";
            gdprConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new consent request updates the label from its status code: 1 gives
                    // Personalized, 0 Non-Personalize, -1 an error text, any other code an empty
                    // label.
                    consentSDK.requestConsent(new ConsentSDK.ConsentStatusCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown, int consentStatus) {
                            String Consent;
                            // 1: personalized, 0: non-personalized, -1: error
                            switch (consentStatus) {
                                case 1:
                                    Consent = "Personalized";
                                    break;
                                case 0:
                                    Consent = "Non-Personalize";
                                    break;
                                case -1:
                                    Consent = "Error accrued";
                                    break;
                                default:
                                    Consent = "";
                            }
                            txt_msg_gdpr.setText(Consent);
                        }
                    });
                }
            });

            txt_msg_gdpr.setText(Consent);

        } else {
            txt_msg_gdpr.setText(getString(R.string.gdpr_msg));
            gdpr.setVisibility(View.GONE);
        }

    }

    private void initConsentSDK(Context context) {
        // The consent helper is built with the privacy policy URL and publisher id from string
        // resources; it must exist before checkConsent and requestConsent are called.
        consentSDK = new ConsentSDK.Builder(context)
                .addTestDeviceId("your device id from logcat")
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getResources().getString(R.string.PrivacyPolicyURL))
                .addPublisherId(getResources().getString(R.string.PublisherID))
                .build();
    }

    //// ABOUT ////
    private void About() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_about);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Current dialog window attributes are copied so only width and height change; they are
        // applied after show().
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView tv_version = dialog.findViewById(R.id.tv_version);
        // The dialog shows the same version string that the settings screen puts in txt_version.
        tv_version.setText(Tools.getAndroidVersion(this));

        dialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isNetworkAvailable(getApplication())) {
                    Tools.Rate(ActivitySettings.this);
                } else {
                    Tools.ToastCustom(ActivitySettings.this, getResources().getString(R.string.noCnx));
                }
            }
        });
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    //// SEND MAIL ////
    private void SendEmail() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_send_mail);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        EditText mail_sub = dialog.findViewById(R.id.mail_sub);
        EditText mail_msg = dialog.findViewById(R.id.mail_msg);
        Button bt_cancel = dialog.findViewById(R.id.bt_cancel);
        Button bt_submit = dialog.findViewById(R.id.bt_submit);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient comes from a string resource; subject and body come from the
                // dialog fields.
                String to = getResources().getString(R.string.Email);
                String subject = mail_sub.getText().toString();
                String message = mail_msg.getText().toString();
                String info = null;
                // A footer with Android version, app version, brand and model is built to be
                // appended to the message body.
                try {
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    info = "\n\n________________________\n " + getResources().getString(R.string.nb) + " \n Android Version : " + Build.VERSION.RELEASE
                            + "\n App Version: " + version + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL;

                } catch (PackageManager.NameNotFoundException e) {
                }
                // Both subject and message must be non-empty; otherwise a toast is shown and the
                // dialog stays open.
                if (subject.isEmpty() || message.isEmpty()) {
                    Tools.ToastCustom(ActivitySettings.this, getResources().getString(R.string.isEmpty));
                } else {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, message + info);
                    // The message/rfc822 type limits the chooser to apps that handle mail.
                    email.setType("message/rfc822");
                    startActivity(Intent.createChooser(email, "Choose an email client"));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    //// TIME PICKER ////
    private void showTimePickerDialog(int sHour, int sMinute) {
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View dialoglayout = inflater.inflate(R.layout.header_timepicker, null);
        TimePickerDialog mTimePicker;
        // The last argument false opens the picker in 12-hour mode; it starts at the stored hour
        // and minute.
        mTimePicker = new TimePickerDialog(this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The new time is stored before setReminder reads it back, so the alarm is
                // scheduled for the time just chosen.
                sharedpref.setHour(selectedHour);
                sharedpref.setMin(selectedMinute);
                txt_notify_time.setText(getFormatedTime(selectedHour, selectedMinute));
                NotificationScheduler.setReminder(getApplication(), AlarmReceiver.class, sharedpref.getHour(), sharedpref.getMin());
                // Marks that a time was picked, so later visits show the formatted time instead of
                // the hint text.
                sharedpref.setTimePickerState(true);
            }
        }, sHour, sMinute, false);
        mTimePicker.setCustomTitle(dialoglayout);
        mTimePicker.show();
    }

    public String getFormatedTime(int hod, int min) {
        // Hour and minute are joined without padding and parsed as 24-hour time, then reformatted
        // in 12-hour form; for example 14 and 5 give "14:5", which prints as 02:05 with the
        // locale's PM marker.
        String time = hod + ":" + min;
        String finalTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", getCurrentLocale());
            Date date = sdf.parse(time);
            sdf.applyPattern("hh:mm a");
            finalTime = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    public Locale getCurrentLocale() {
        // API 24 and above takes the first of the configured locales; older versions read the
        // single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0);
        } else {
            @SuppressWarnings("deprecation")
            Locale locale = getResources().getConfiguration().locale;
            return locale;
        }
    }

    //// SPEED VOCAL ////
    private void Text2Speech() {
        // The engine starts asynchronously; onInit reports whether it is ready and sets British
        // English for the sample sentence.
        Text2Speech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            public void onInit(int code) {
                if (code == TextToSpeech.SUCCESS) {
                    int result = Text2Speech.setLanguage(new Locale("en", "GB"));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        // If result is missing data or language is not
                        // supported then it will show the Toast.
                        Toast.makeText(ActivitySettings.this, "Language not supported", Toast.LENGTH_SHORT).show();
                    } else {
                        // Language is usable, so the save button is enabled.
                        save.setEnabled(true);
                    }
                } else
                    // If there is no Initialization being done then it will
                    // show the toast.
                    Toast.makeText(ActivitySettings.this, "Initialization failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //// SPEED BTN ////
    private void T2SAction() {

        int progress = 50; // normal speed

        // Stored rates up to 0.9 map the seek bar to 0, 1.0 to 50 and 2.0 to 100; any other value,
        // such as 1.5, keeps the default of 50.
        if (sharedpref.getSpeedState() == 0.1 || sharedpref.getSpeedState() <= 0.9) {
            progress = 0; // slow
        }

        if (sharedpref.getSpeedState() == 1.0f) {
            progress = 50; // normal
        }

        if (sharedpref.getSpeedState() == 2.0f) {
            progress = 100; // fast
        }

        seek_bar_speed.setProgress(progress);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });

    }

    private void Save() {

        // getProgress and 50 are both ints, so the division truncates before widening: progress 30
        // gives 0, 75 gives 1, 100 gives 2.
        float value = seek_bar_speed.getProgress() / 50;

        // A zero rate is raised to 0.1, the lowest rate stored; it falls in the slow range that
        // T2SAction maps back to 0.
        if (value < 0.1) {
            value = 0.1f;
        }

        Text2Speech.setSpeechRate(value);
        sharedpref.setSpeedState(value);

        // QUEUE_FLUSH drops anything still queued so the sample plays right away at the new rate.
        Text2Speech.speak("Hello! I’m Sara. What’s your name?", TextToSpeech.QUEUE_FLUSH, null);

    }

    private void toggleSectionInput(View v) {
        // The arrow's new direction decides the action: true expands the speed section, false
        // collapses it.
        boolean show = toggleArrow(v);
        if (show) {
            ViewAnimation.expand(lyt_expand_input, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {

                }
            });
        } else {
            ViewAnimation.collapse(lyt_expand_input);
        }
    }

    public boolean toggleArrow(View view) {
        // Rotation is read at click time; a click during the 200 ms animation sees a non-zero
        // angle and takes the collapse branch.
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    public void restartApp() {
        Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
        // The task is cleared and the main activity started anew, so no earlier screen stays
        // behind it in the old theme and the app reopens with the theme just stored.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The screen is finished and any speech in progress stopped; exceptions from stop
                // are ignored.
                finish();
                try {
                    Text2Speech.stop();
                } catch (Exception E) {

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Speech is stopped after the default back handling; finish is also called.
        super.onBackPressed();
        try {
            Text2Speech.stop();
        } catch (Exception E) {

        }
        finish();
    }

    protected void onResume() {
        super.onResume();
        try {
            // Speech is stopped whenever the screen resumes, for example after returning from the
            // about dialog's rate link or the privacy page.
            Text2Speech.stop();
        } catch (Exception E) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Speech is stopped when the screen is no longer visible, so the sample does not keep
        // playing behind another activity.
        try {
            Text2Speech.stop();
        } catch (Exception E) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected void onDestroy() {
        try {
            // The engine is stopped and shut down to release it; it is null only if initComponent
            // never ran.
            if (Text2Speech != null) {
                Text2Speech.stop();
                Text2Speech.shutdown();
            }
        } catch (Exception E) {

        }
        super.onDestroy();
    }


}
