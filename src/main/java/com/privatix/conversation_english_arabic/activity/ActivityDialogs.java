/*
 * Shows the dialog lines of one category, named by the CategoryID and CategoryName extras, as a
 * list read from the database. Tapping a line passes its English text through AESEncyption.decrypt
 * and speaks it with a British English text-to-speech engine at the user's stored speed. The
 * favourite check box starts from the category's fav flag and writes every later change straight
 * back with UpdateFav. The slideshow button forwards the same two extras to ActivityViewPager. The
 * theme comes from SharedPref before super.onCreate, and onDestroy stops and shuts down the engine
 * made in onCreate.
 */
package com.privatix.conversation_english_arabic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.adapter.DialogsAdapter;
import com.privatix.conversation_english_arabic.data.DatabaseHelper;
import com.privatix.conversation_english_arabic.model.Items;
import com.privatix.conversation_english_arabic.utils.AESEncyption;
import com.privatix.conversation_english_arabic.utils.Constant;
import com.privatix.conversation_english_arabic.utils.SharedPref;
import com.privatix.conversation_english_arabic.utils.Tools;

import java.util.Locale;

/**
 * One category's dialog lines as chat bubbles; a tap speaks the English line. The check box shows
 * and toggles the category's favourite state, and the slideshow button opens ActivityViewPager.
 */
public class ActivityDialogs extends AppCompatActivity {
    /**
     * Opened once in onCreate and then used for the lines, the fav flag and its updates while the
     * screen lives.
     */
    private DatabaseHelper db;
    /**
     * Left null if its constructor throws. A tap then fails inside the try in onItemClick, which
     * only prints a stack trace.
     */
    private AESEncyption encyp;
    /**
     * Created by Speech(). The language is set only after onInit reports SUCCESS.
     */
    private TextToSpeech Text2Speech;
    private SharedPref sharedpref;
    private String CategoryID, CategoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept as a field because Speak reads the speed from it again on every tap.
        sharedpref = new SharedPref(ActivityDialogs.this);
        if (sharedpref.getDarkModeState().equals(true)) {
            setTheme(R.style.darktheme);
            setTheme(R.style.darktheme_AppBarOverlay);
        } else {
            setTheme(R.style.AppTheme);
            setTheme(R.style.AppTheme_AppBarOverlay);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogs);
        // Started with the string extras "CategoryID" and "CategoryName".
        CategoryID = getIntent().getExtras().getString("CategoryID");
        CategoryName = getIntent().getExtras().getString("CategoryName");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The up arrow reaches onOptionsItemSelected, which finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden; the category name goes into the layout's own toolbar_title
        // view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(CategoryName);

        db = new DatabaseHelper(ActivityDialogs.this);
        // Must run before getDialogs, getCategoryID and UpdateFav below, which all read or write
        // this database.
        db.openDataBase();
        try {
            encyp = new AESEncyption(Tools.DecodeString(Constant.TextToSpeech));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The engine starts asynchronously, so it may not be ready when the list first shows.
        Speech();

        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The lines are read once here and are not reloaded when the screen resumes.
        DialogsAdapter mAdapter = new DialogsAdapter(this, db.getDialogs(CategoryID));
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new DialogsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Items obj, int pos) {
                try {
                    // Only the English side is spoken; the Arabic text is shown but never passed
                    // to the engine.
                    Speak(encyp.decrypt(obj.getEn()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        CheckBox fav = findViewById(R.id.fav);
        // get(0) expects the id to match a category row. The box is checked only when fav is
        // exactly 1.
        fav.setChecked(db.getCategoryID(CategoryID).get(0).getFav() == 1);
        fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener is attached after setChecked above, so restoring the stored state
                // writes nothing back. Each user toggle writes 1 or 0 at once.
                db.UpdateFav(isChecked ? 1 : 0, CategoryID);
            }
        });

        findViewById(R.id.bt_slideshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityDialogs.this, ActivityViewPager.class);
                // ActivityViewPager gets the same two extras this screen was started with.
                intent.putExtra("CategoryID", CategoryID);
                intent.putExtra("CategoryName", CategoryName);
                startActivity(intent);
            }
        });
    }

    private void Speech() {
        Text2Speech = new TextToSpeech(ActivityDialogs.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // On any status other than SUCCESS no language is set.
                    Text2Speech.setLanguage(new Locale("en", "GB"));
                }
            }
        });
    }

    private void Speak(String text) {
        // A stored speed of 0 leaves the engine's rate in place; others are raised to at least 0.1.
        float speed = sharedpref.getSpeedState();
        if (speed != 0) {
            // Example: a stored 0.05 is spoken at 0.1, and a stored 2 at 2.
            Text2Speech.setSpeechRate(Math.max(speed, 0.1f));
        }
        // QUEUE_FLUSH drops any line still being spoken, so a new tap cuts off the one before.
        Text2Speech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen started this one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before Speech ran. Stopping and then
        // shutting down releases the engine.
        if (Text2Speech != null) {
            Text2Speech.stop();
            Text2Speech.shutdown();
        }
        super.onDestroy();
    }
}
