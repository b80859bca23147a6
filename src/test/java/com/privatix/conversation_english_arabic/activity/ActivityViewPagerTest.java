/*
 * Drives ActivityViewPager under Robolectric on category 5, whose four lines LINES holds in page
 * order, and checks what was spoken through the shadow TextToSpeech. open() builds a fresh
 * activity for each use, and press() calls it once per click, so no page or speech state carries
 * from one click to the next. The cases cover the prev, play and next buttons on the first, a
 * middle and the last page, a dragged swipe, and the back and up exits.
 */
package com.privatix.conversation_english_arabic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import androidx.viewpager.widget.ViewPager;

import com.privatix.conversation_english_arabic.ActivityMain;
import com.privatix.conversation_english_arabic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewPagerTest {

    // Category 5 of data.db, "Saying goodbye": four lines.
    private static final String[] LINES = {"I have to go now.", "Goodbye! See you tomorrow.",
            "Take care!", "You too. Have a good evening."};

    private ActivityViewPager open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityViewPager.class)
                .putExtra("CategoryID", "5").putExtra("CategoryName", "Saying goodbye");
        // setup() runs the activity through start-up until it is resumed and visible, so the pager
        // and the buttons exist before the test looks them up.
        return Robolectric.buildActivity(ActivityViewPager.class, intent).setup().get();
    }

    /** Clicks the button on the given page; returns the page shown after it, checking what was said. */
    private int press(int button, int page) {
        ActivityViewPager activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Without smooth scrolling the page changes at once, before the click.
        pager.setCurrentItem(page, false);
        activity.findViewById(button).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(LINES[pager.getCurrentItem()], shadowOf(tts).getLastSpokenText());
        return pager.getCurrentItem();
    }

    @Test
    public void prevPlayNextSpeakAndMoveOnFirstMiddleAndLastPage() {
        // Prev on the first page stays at 0 instead of wrapping, while next on the last page,
        // below, wraps round to 0.
        assertEquals(0, press(R.id.prev, 0));
        assertEquals(0, press(R.id.play, 0));
        assertEquals(1, press(R.id.next, 0));

        assertEquals(1, press(R.id.prev, 2));
        assertEquals(2, press(R.id.play, 2));
        assertEquals(3, press(R.id.next, 2));

        assertEquals(2, press(R.id.prev, 3));
        assertEquals(3, press(R.id.play, 3));
        assertEquals(0, press(R.id.next, 3));
    }

    @Test
    public void aSwipeSpeaksTheNewPageOnceNotOnEveryScrollFrame() {
        ActivityViewPager activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Counts the speech from before the drag, so only what the drag causes is compared.
        int before = tts.getSpokenTextList().size();
        pager.beginFakeDrag();
        for (int frame = 0; frame < 6; frame++) {
            // Six steps of an eighth of the width drag the pager 0.75 of a page to the left, past
            // halfway, so it settles on page 1. Each step is a scroll frame, yet only one line may
            // be spoken in all.
            pager.fakeDragBy(-pager.getWidth() / 8f);
        }
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        List<String> spoken = tts.getSpokenTextList();
        assertEquals(Arrays.asList(LINES[1]), spoken.subList(before, spoken.size()));
    }

    @Test
    public void backAndUpGoToActivityMain() {
        ActivityViewPager activity = open();
        activity.onBackPressed();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());

        // A new activity is needed because the first one has already been sent back.
        activity = open();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
    }
}
