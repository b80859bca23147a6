package com.privatix.conversation_english_arabic;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void startListsTheCategoriesOfDataDb() {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        assertEquals(91, list.getAdapter().getItemCount());
        assertEquals("Greetings", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
