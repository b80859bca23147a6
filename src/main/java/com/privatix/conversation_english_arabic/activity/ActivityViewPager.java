/*
 * Loads one category's dialog lines from the database and shows them as ViewPager pages through
 * ViewPagerAdapter. It also speaks each line's decrypted English text with the platform
 * TextToSpeech engine. The steps in onCreate depend on their order: the theme is set before
 * super.onCreate, the toolbar before its title, the data before LAST_POSITION and the adapter, and
 * initComponent before Action, whose listeners use the views and cipher it creates. The Prev, Play
 * and Next buttons and the page-change listener all speak through Speak, and each button click
 * also counts toward an interstitial ad. The lifecycle callbacks stop speech, and onDestroy
 * releases the engine.
 */
package com.privatix.conversation_english_arabic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.privatix.conversation_english_arabic.ActivityMain;
import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.adapter.ViewPagerAdapter;
import com.privatix.conversation_english_arabic.data.DatabaseHelper;
import com.privatix.conversation_english_arabic.model.Items;
import com.privatix.conversation_english_arabic.utils.AESEncyption;
import com.privatix.conversation_english_arabic.utils.Constant;
import com.privatix.conversation_english_arabic.utils.SharedPref;
import com.privatix.conversation_english_arabic.utils.Tools;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;
import java.util.Locale;

/**
 * Shows one category's dialog lines as swipeable pages and reads each English line aloud. Next
 * wraps from the last page back to the first; Prev stops at the first page.
 */
public class ActivityViewPager extends AppCompatActivity {
    private ViewPager mViewPager;
    private TextView ToolbarTitle;
    private Toolbar toolbar;
    private ViewPagerAdapter mAdapter;
    private FloatingActionButton play;
    private TextToSpeech Text2Speech;
    private ImageButton next,prev;
    private AESEncyption encyp;
    private DatabaseHelper db;
    private List<Items> data;
    /**
     * The last valid index (size - 1), not the count. For example, 10 dialogs give 9, and an empty
     * list gives -1. It is static, so every instance shares it.
     */
    private static int LAST_POSITION;
    /**
     * Reloaded from the pager at the start of every button click, so after a swipe it can lag
     * behind the page shown until the next click.
     */
    private int currentPosition = 0;
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    /**
     * Each button handler checks this flag to choose between speaking the target line and stopping
     * speech; it starts true.
     */
    boolean isplay = true;
    private SharedPref sharedpref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedpref = new SharedPref(ActivityViewPager.this);
        // The theme must be chosen before super.onCreate and setContentView so that the inflated
        // views pick it up.
        if (sharedpref.getDarkModeState().equals(true)) {
            setTheme(R.style.darktheme);
            setTheme(R.style.darktheme_AppBarOverlay);
        } else {
            setTheme(R.style.AppTheme);
            setTheme(R.style.AppTheme_AppBarOverlay);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        db = new DatabaseHelper(ActivityViewPager.this);
        db.openDataBase();
        setupToolbar();
        // The starting intent must carry extras, because getExtras() returns null when there are
        // none. The "CategoryID" extra selects which dialogs the database returns.
        ToolbarTitle.setText(getIntent().getExtras().getString("CategoryName"));
        String categoryID = getIntent().getExtras().getString("CategoryID");
        data = db.getDialogs(categoryID);
        // Set after the data loads and before any button can be pressed, since Next compares the
        // current page against it to decide when to wrap.
        LAST_POSITION = data.size() - 1;
        initComponent();
        mAdapter = new ViewPagerAdapter(this, data);
        mViewPager.setAdapter(mAdapter);
        // Keeps three pages on each side of the current one alive, so the adapter inflates and
        // decrypts up to seven pages at a time.
        mViewPager.setOffscreenPageLimit(3);
        loadInter();
        Action();
        loadInter();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Hides the banner when there is no network, even though a load was just requested.
        CheckAds();

    }

    /**
     * On API 22 and lower the window goes full screen. The action bar's own title is hidden, and
     * the custom toolbar_title view shows the category name instead.
     */
    private void setupToolbar() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * If building the cipher throws, the error is only printed and encyp stays null; every later
     * decrypt call then throws inside its own try block, so nothing is spoken or shown for that
     * line.
     */
    private void initComponent() {
        mViewPager = findViewById(R.id.viewPager);
        play = findViewById(R.id.play);
        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);
        try {
            encyp = new AESEncyption(Tools.DecodeString(Constant.TextToSpeech));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Speech must run first, because every listener registered below calls Speak, which uses
     * Text2Speech.
     */
    private void Action() {
        Speech();
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                currentPosition = mViewPager.getCurrentItem();
                // Prev does not wrap backward. With 5 items: page 4 goes to 3, page 0 stays at 0.
                int target = currentPosition - 1;
                if (target == -1) {
                    target = 0;
                }

                if (isplay) {
                    try {
                        Speak(encyp.decrypt(data.get(target).getEn()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Text2Speech.stop();
                    isplay = false;
                }
                // When the target differs from the current page, this also fires onPageSelected.
                // That speaks the same line again, and the flush replaces the first utterance.
                mViewPager.setCurrentItem(target);
                // Every button click counts toward the interstitial, even when the page does not
                // change.
                showInter();
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition = mViewPager.getCurrentItem();
                // Play repeats the current page.
                if (isplay) {
                    try {
                        Speak(encyp.decrypt(data.get(currentPosition).getEn()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Text2Speech.stop();
                    isplay = false;
                }
                // Selecting the page already shown does not fire onPageSelected, so Play speaks
                // the line only once.
                mViewPager.setCurrentItem(currentPosition);
                showInter();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                currentPosition = mViewPager.getCurrentItem();
                // With 5 items (LAST_POSITION = 4), Next from page 4 wraps to 0.
                int target = currentPosition + 1;
                if (currentPosition == LAST_POSITION) {
                    target = 0;
                }

                if (isplay) {
                    try {
                        Speak(encyp.decrypt(data.get(target).getEn()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Text2Speech.stop();
                    isplay = false;
                }
                // On wrap-around the pager jumps from the last page straight back to page 0. With
                // 5 items, that is a move from page 4 to page 0.
                mViewPager.setCurrentItem(target);
                showInter();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires once a page change, by a swipe or a button, so each new page is spoken
                // once; a button has already spoken the same line, which QUEUE_FLUSH replaces.
                try {
                    Speak(encyp.decrypt(data.get(position).getEn()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The engine initializes asynchronously and reports its status in onInit, which selects
     * British English. A missing or unsupported language only shows a toast, and the engine is
     * kept.
     */
    private void Speech() {
        Text2Speech = new TextToSpeech(ActivityViewPager.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = Text2Speech.setLanguage(new Locale("en", "GB"));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplication(), "Language not supported", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplication(), "Initialization failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A stored speed of 0 leaves the engine's current rate untouched. Any other value is raised to
     * at least 0.1 and applied before speaking, so 0.05 becomes 0.1 while 1.5 stays 1.5.
     * QUEUE_FLUSH discards any utterance still playing.
     */
    private void Speak(String text) {
        if(sharedpref.getSpeedState() == 0) {
            Text2Speech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            float speed = sharedpref.getSpeedState();
            if(speed < 0.1) speed = 0.1f;
            Text2Speech.setSpeechRate(speed);
            Text2Speech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    /**
     * Runs in onCreate and again in onResume, so the banner's visibility follows the network state
     * each time the screen returns.
     */
    private  void CheckAds(){
        if (Tools.isNetworkAvailable(ActivityViewPager.this)) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call creates a fresh InterstitialAd and starts loading it, replacing the instance that
     * showInter checks.
     */
    private void loadInter() {
        String idAds = getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(idAds);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Constant.adCount is static, so the count carries over between instances of this screen. If
     * Constant.adShow were 3, clicks 3, 6, 9 and so on would try to show the ad. A click that
     * lands on a multiple while the ad is still loading shows nothing, and the next chance comes
     * at the following multiple.
     */
    private void showInter(){
        Constant.adCount +=1;
        if (Constant.adCount % Constant.adShow == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }


    /**
     * Stops any speech still running from before the screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CheckAds();
        try {
            Text2Speech.stop();
        }catch (Exception e){}
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Text2Speech.stop();
        }catch (Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * shutdown releases the engine. The null check covers a destroy that happens before Speech
     * created it.
     */
    @Override
    protected void onDestroy() {
        try {
            if (Text2Speech != null) {
                Text2Speech.stop();
                Text2Speech.shutdown();
            }
        }catch (Exception e){}
        super.onDestroy();
    }

    /**
     * Opens ActivityMain as a new task and finishes this screen instead of returning to whatever
     * screen opened it.
     */
    private void ActBack(){
        Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * ActBack already finishes the activity, and super.onBackPressed finishes it as well. The
     * transition set here applies to leaving this screen.
     */
    @Override
    public void onBackPressed() {
        ActBack();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        try {
            Text2Speech.stop();
        }catch (Exception e){}
        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow takes the same path back to ActivityMain as the back button, but
     * without the slide animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            ActBack();
            try {
                Text2Speech.stop();
            }catch (Exception e){}
        }
        return super.onOptionsItemSelected(item);
    }
}
