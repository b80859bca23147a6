package com.privatix.conversation_english_arabic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.privatix.conversation_english_arabic.activity.ActivitySettings;
import com.privatix.conversation_english_arabic.fragment.FragmentCategory;
import com.privatix.conversation_english_arabic.fragment.FragmentFavorites;
import com.privatix.conversation_english_arabic.fragment.FragmentRandom;
import com.privatix.conversation_english_arabic.utils.SharedPref;

/**
 * The start screen: one button each for the categories, the favourites and a random category,
 * which show that list below them, and one that opens the settings.
 */
public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView.
        if (new SharedPref(ActivityMain.this).getDarkModeState().equals(true)) {
            setTheme(R.style.darktheme);
            setTheme(R.style.darktheme_AppBarOverlay);
        } else {
            setTheme(R.style.AppTheme);
            setTheme(R.style.AppTheme_AppBarOverlay);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            show(new FragmentCategory());
        }

        View.OnClickListener buttons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.bt_settings) {
                    startActivity(new Intent(ActivityMain.this, ActivitySettings.class));
                } else if (id == R.id.bt_favorites) {
                    // A new fragment each time, so the favourites are read again.
                    show(new FragmentFavorites());
                } else if (id == R.id.bt_random) {
                    show(new FragmentRandom());
                } else {
                    show(new FragmentCategory());
                }
            }
        };
        findViewById(R.id.bt_category).setOnClickListener(buttons);
        findViewById(R.id.bt_favorites).setOnClickListener(buttons);
        findViewById(R.id.bt_random).setOnClickListener(buttons);
        findViewById(R.id.bt_settings).setOnClickListener(buttons);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
