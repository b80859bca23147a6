/*
 * Shows the privacy page. It picks the dark or light theme from the stored preference, then sets
 * up a toolbar with an up button and the policy title. Next it loads a bundled HTML asset into a
 * WebView with JavaScript enabled. The WebView is destroyed along with the screen, and the up
 * button or back closes it.
 */
package com.privatix.conversation_english_arabic.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.privatix.conversation_english_arabic.R;
import com.privatix.conversation_english_arabic.utils.SharedPref;

public class ActivityPrivacy extends AppCompatActivity{
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both themes are set before super.onCreate and setContentView so the layout below is
        // inflated with the chosen style.
        if (new SharedPref(ActivityPrivacy.this).getDarkModeState().equals(true)) {
            setTheme(R.style.darktheme);
            setTheme(R.style.darktheme_AppBarOverlay);
        } else {
            setTheme(R.style.AppTheme);
            setTheme(R.style.AppTheme_AppBarOverlay);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        setupToolbar();
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacy/index.html");
        webView.setHorizontalScrollBarEnabled(false);
    }

    private void setupToolbar() {
        // On API 22 and lower the window is switched to fullscreen before the toolbar is attached.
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
        txt_title.setText(getResources().getString(R.string.policy));
    }

    @Override
    protected void onDestroy() {
        // The WebView is released here, before the activity's own teardown.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // True is returned for every item, so any menu event counts as handled, not only home.
        return true;
    }
}
