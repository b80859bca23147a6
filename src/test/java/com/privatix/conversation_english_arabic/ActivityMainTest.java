/*
 * Runs the main flows under Robolectric against the bundled database. It covers the start list,
 * opening a category, speaking a tapped line, the slideshow intent, the favourite toggle seen
 * through the favourites list, the random list and the banner's online check. Robolectric records
 * started activities instead of launching them, so openCategory builds ActivityDialogs from the
 * recorded intent. Fragment replacements commit asynchronously, which is why showList idles the
 * main looper before it reads the list.
 */
package com.privatix.conversation_english_arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privatix.conversation_english_arabic.activity.ActivityDialogs;
import com.privatix.conversation_english_arabic.activity.ActivityViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reads the text last passed to speak on the newest engine, which is the one the current
        // screen created.
        return shadowOf(tts).getLastSpokenText();
    }

    private static RecyclerView showList(ActivityMain activity, int button) {
        activity.findViewById(button).performClick();
        // Runs the pending fragment commit, so the new list is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerview);
    }

    /** Taps the category at that position in the main list and opens the screen it starts. */
    private static ActivityDialogs openCategory(ActivityMain activity, int position) {
        RecyclerView list = showList(activity, R.id.bt_category);
        // getChildAt reaches only rows that have been laid out, so the position must be on screen.
        list.getChildAt(position).performClick();
        // The recorded intent carries the CategoryID and CategoryName extras the tapped row
        // supplied.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityDialogs.class, started).setup().get();
    }

    @Test
    public void startListsTheCategoriesOfDataDb() {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // The bundled data.db holds 91 categories, and Greetings comes first.
        assertEquals(91, list.getAdapter().getItemCount());
        assertEquals("Greetings", text(list.getChildAt(0), R.id.name));
    }

    @Test
    public void categoryTapShowsItsLinesAndATapSpeaksTheEnglish() {
        ActivityDialogs dialogs = openCategory(Robolectric.setupActivity(ActivityMain.class), 4);
        RecyclerView lines = dialogs.findViewById(R.id.recyclerview);

        assertEquals("Saying goodbye", ((TextView) dialogs.findViewById(R.id.toolbar_title)).getText().toString());
        // Position 4 is the fifth category, whose id is 5, as the slideshow check below confirms.
        assertEquals(4, lines.getAdapter().getItemCount());
        // In a line row, the fr view shows the English line and the ar view the Arabic one.
        assertEquals("I have to go now.", text(lines.getChildAt(0), R.id.fr));
        assertEquals("يجب أن أذهب الآن.", text(lines.getChildAt(0), R.id.ar));

        lines.getChildAt(1).findViewById(R.id.lyt_parent).performClick();
        // Tapping the second row speaks exactly the English text that row shows.
        assertEquals("Goodbye! See you tomorrow.", lastSpoken());

        dialogs.findViewById(R.id.bt_slideshow).performClick();
        Intent slideshow = shadowOf(dialogs).getNextStartedActivity();
        assertEquals(ActivityViewPager.class.getName(), slideshow.getComponent().getClassName());
        assertEquals("5", slideshow.getStringExtra("CategoryID"));
    }

    @Test
    public void favouriteToggleMovesTheCategoryInAndOutOfFavourites() {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        showList(activity, R.id.bt_favorites);
        // No category is a favourite at start, so the empty-state view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResult).getVisibility());

        CheckBox fav = openCategory(activity, 4).findViewById(R.id.fav);
        assertFalse(fav.isChecked());
        // performClick toggles the box, and the screen writes fav = 1 at once.
        fav.performClick();

        RecyclerView favourites = showList(activity, R.id.bt_favorites);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("Saying goodbye", text(favourites.getChildAt(0), R.id.name));
        assertEquals(View.GONE, activity.findViewById(R.id.noResult).getVisibility());

        fav = openCategory(activity, 4).findViewById(R.id.fav);
        assertTrue(fav.isChecked());
        fav.performClick();
        // Unchecking writes 0, so the favourites list is empty and the empty-state view returns.
        assertEquals(0, showList(activity, R.id.bt_favorites).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResult).getVisibility());
    }

    @Test
    public void randomShowsTheLinesOfACategoryAndSpeaksATappedLine() {
        RecyclerView lines = showList(Robolectric.setupActivity(ActivityMain.class), R.id.bt_random);

        assertEquals(4, lines.getAdapter().getItemCount());
        View first = lines.getChildAt(0);
        first.findViewById(R.id.lyt_parent).performClick();
        assertFalse(text(first, R.id.fr).isEmpty());
        // Whatever category was picked, the tap must speak exactly the English that is shown.
        assertEquals(text(first, R.id.fr), lastSpoken());
    }

    @Test
    public void bannerShowsOnlyWhenOnline() {
        assertEquals(View.VISIBLE, Robolectric.setupActivity(ActivityMain.class).findViewById(R.id.adView).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes Tools.isNetworkAvailable return false for the next
        // activity built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, Robolectric.setupActivity(ActivityMain.class).findViewById(R.id.adView).getVisibility());
    }
}
