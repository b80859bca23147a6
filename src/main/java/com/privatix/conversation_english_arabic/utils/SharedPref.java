/*
 * Wraps the private "settings" preferences file with one getter and one setter per key: dark_mode,
 * time_picker, notification, hour, min and speed. Setters write with apply, so later reads see the
 * change at once while the disk write happens in the background. A key that was never written
 * reads back as false, 0 or 0f.
 */
package com.privatix.conversation_english_arabic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings: theme, daily reminder and speech speed.
 */
public class SharedPref {

    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        // Every instance opens the same file by name, so instances made in different screens see
        // the same values.
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public Boolean getDarkModeState() {
        return prefs.getBoolean("dark_mode", false);
    }

    public void setDarkModeState(boolean state) {
        prefs.edit().putBoolean("dark_mode", state).apply();
    }

    // True once the user has picked a reminder time.
    public Boolean getTimePickerState() {
        return prefs.getBoolean("time_picker", false);
    }

    public void setTimePickerState(boolean state) {
        prefs.edit().putBoolean("time_picker", state).apply();
    }

    public boolean getNotificationStatus() {
        return prefs.getBoolean("notification", false);
    }

    public void setNotificationStatus(boolean status) {
        prefs.edit().putBoolean("notification", status).apply();
    }

    public int getHour() {
        return prefs.getInt("hour", 0);
    }

    public void setHour(int hour) {
        prefs.edit().putInt("hour", hour).apply();
    }

    public int getMin() {
        return prefs.getInt("min", 0);
    }

    public void setMin(int min) {
        prefs.edit().putInt("min", min).apply();
    }

    // 0 until a speed is saved, which leaves the engine's own rate in place.
    public float getSpeedState() {
        return prefs.getFloat("speed", 0);
    }

    public void setSpeedState(float speed) {
        prefs.edit().putFloat("speed", speed).apply();
    }
}
