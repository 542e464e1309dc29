/*
 * Exercises AppHelper against a started MainActivity: the tap counter and rating prompt, the store
 * links, the privacy page, app sharing and the network check. The rating answer is read from
 * default SharedPreferences under rev. Robolectric shadows take the place of the package lookup,
 * the web view and connectivity. The main looper is idled after each button press so posted work
 * finishes.
 */
package com.melvinor.kamusjerman.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.melvinor.kamusjerman.MainActivity;
import com.melvinor.kamusjerman.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    Activity activity;
    AppHelper appHelper;

    @Before
    public void start() {
        // The looper is idled so the activity's own start-up posts finish before the helper is
        // used.
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        appHelper = new AppHelper(activity);
    }

    private int rev() {
        // -1 comes back when rev was never written, which keeps it apart from the 0 and 1 that the
        // answers store.
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("rev", -1);
    }

    /** Shows the rate dialog and presses one of its buttons. */
    private void answerRating(int button) {
        appHelper.showRateDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tenthTapAsksForRatingUntilAnswered() {
        // Saving 9 and then incrementing lands on 10, the count at which the prompt appears; the
        // prompt cannot be dismissed by back or by outside taps.
        appHelper.saveClickCount(9);
        appHelper.incrementClickCount();
        assertEquals(10, appHelper.getClickCount());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(shadowOf(prompt).isCancelable());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rev());

        // With rev now at 1, reaching 10 again shows no new dialog, so the latest dialog is still
        // the first prompt.
        appHelper.saveClickCount(9);
        appHelper.incrementClickCount();
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // From 74, one more tap resets the counter to 0 instead of reaching 75.
        appHelper.saveClickCount(74);
        appHelper.incrementClickCount();
        assertEquals(0, appHelper.getClickCount());
    }

    @Test
    public void ratingAnswersOpenTheStoreOrWaitForLater() {
        // The positive answer marks rev 1 and tries the market: scheme first.
        answerRating(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rev());
        assertEquals(Uri.parse("market://details?id=com.melvinor.kamusjerman"),
                shadowOf(activity).getNextStartedActivity().getData());

        answerRating(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rev());

        // With no store app, the web listing opens instead.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.melvinor.kamusjerman");
        // Only the https listing gets a handler, and activity checks are on, so the market: intent
        // cannot resolve and the positive answer falls back to the web URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        answerRating(DialogInterface.BUTTON_POSITIVE);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndKeepsLinksInside() {
        appHelper.showPrivacyPolicy();
        WebView webView = ShadowDialog.getLatestDialog().findViewById(R.id.web_privacy);
        assertEquals("file:///android_asset/privacy_policy_jerman.html", shadowOf(webView).getLastLoadedUrl());
        // shouldOverrideUrlLoading returning true means the client loads the link itself in the
        // same WebView, which the last loaded URL then shows.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        appHelper.shareApp();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT; its text is share_text
        // directly followed by the web listing URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_text)
                        + "https://play.google.com/store/apps/details?id=com.melvinor.kamusjerman",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(appHelper.isNetworkAvailable());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(appHelper.isNetworkAvailable());
        // A null active network, as with no connection at all, must also count as unavailable
        // rather than throw.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(appHelper.isNetworkAvailable());
    }
}
