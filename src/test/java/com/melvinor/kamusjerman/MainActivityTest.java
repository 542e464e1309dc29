package com.melvinor.kamusjerman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start: the bookmark screen with its empty text, and the AdMob banner after the other fails. */
    @Test
    public void startShowsBookmarksAndBanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_kosong).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
    }
}
