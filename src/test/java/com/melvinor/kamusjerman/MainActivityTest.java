/*
 * Starts the real MainActivity under Robolectric and checks which banner area ends up visible. The
 * Audience Network AdView's static fill switch chooses between its error and loaded callbacks. The
 * main looper is drained after start because both ad views report their result through a posted
 * runnable.
 */
package com.melvinor.kamusjerman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Activity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Ad results arrive as posted main-thread tasks, so without idling the visibility checks
        // would see the state before any load finished.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertVisibility(Activity activity, int ads, int bannerContainer, int adsPlace) {
        assertEquals(ads, activity.findViewById(R.id.ads).getVisibility());
        assertEquals(bannerContainer, activity.findViewById(R.id.banner_container).getVisibility());
        assertEquals(adsPlace, activity.findViewById(R.id.txt_ads_place).getVisibility());
    }

    /** The start: the bookmark screen with its empty text, and the AdMob banner after the other fails. */
    @Test
    public void startShowsBookmarksAndAdmobBanner() {
        Activity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_kosong).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_list).getVisibility());
        assertVisibility(activity, View.VISIBLE, View.GONE, View.VISIBLE);
    }

    @Test
    public void audienceNetworkBannerShowsWhenFilled() {
        // fill is static and outlives this test, so the finally block resets it; a leftover true
        // would flip the banner in every later test.
        AdView.fill = true;
        try {
            Activity activity = start();
            assertVisibility(activity, View.GONE, View.VISIBLE, View.GONE);
            assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        } finally {
            AdView.fill = false;
        }
    }
}
