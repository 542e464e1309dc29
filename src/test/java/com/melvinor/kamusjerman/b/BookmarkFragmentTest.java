/*
 * Drives the bookmark screen inside MainActivity through its UI. Rows are bookmarked in the
 * dictionary database first, then the activity is built and the main looper drained so the list is
 * loaded before any assertion. Helpers read rows back by asking the list's adapter for fresh
 * views, open a row's menu by clicking the row, and check which of the empty text and the list
 * card is shown. favoriteIds from DictionaryDatabaseTest reads the stored flags directly, so tests
 * can check both the screen and the database.
 */
package com.melvinor.kamusjerman.b;

import static com.melvinor.kamusjerman.d.DictionaryDatabaseTest.favoriteIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvinor.kamusjerman.MainActivity;
import com.melvinor.kamusjerman.R;
import com.melvinor.kamusjerman.d.DictionaryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkFragmentTest {

    /** Bookmarks rows 1 (Haus, rumah) and 3 (Wasser, air), then starts the app. */
    private ActivityController<MainActivity> startWithBookmarks() {
        // The database is opened through the application context, the same file the fragment
        // reads, so flags set here are already present when the fragment first loads.
        DictionaryDatabase database = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        database.addFavorite("1");
        database.addFavorite("3");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows as the list shows them, "word/meaning" each. */
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list_word);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a new row for each position,
            // so the text comes straight from getView and not from whatever the ListView has laid
            // out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txt_word)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.txt_meaning)).getText());
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertEmptyShown(Activity activity, boolean empty) {
        assertEquals(empty ? View.VISIBLE : View.GONE, activity.findViewById(R.id.txt_kosong).getVisibility());
        assertEquals(empty ? View.GONE : View.VISIBLE, activity.findViewById(R.id.card_list).getVisibility());
    }

    /** Opens the row's context menu and chooses an item of book_menu. */
    private static void chooseForRow(Activity activity, int row, int item) {
        ListView list = activity.findViewById(R.id.list_word);
        // A plain item click opens the row menu; the row index doubles as the id argument. The
        // menu item picked afterwards is index 0 to share, 1 to copy and 2 to remove, as the row
        // menu test uses them.
        list.performItemClick(null, row, row);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void listsBookmarksGermanFirst() {
        Activity activity = startWithBookmarks().get();
        assertEquals(List.of("Haus/rumah", "Wasser/air"), rows(activity));
        assertEquals("Jerman - Indonesia", text(activity, R.id.txt_trans));
        assertEmptyShown(activity, false);
    }

    @Test
    public void returningFromTheBackStackListsEachBookmarkOnce() {
        MainActivity activity = startWithBookmarks().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Replacing the fragment and popping it back rebuilds the bookmark view; each row must
        // still appear once, so a reload must not append to rows already held.
        fragments.beginTransaction().replace(R.id.fragment_container, new Fragment()).addToBackStack(null).commit();
        idle();
        fragments.popBackStack();
        idle();
        assertEquals(List.of("Haus/rumah", "Wasser/air"), rows(activity));
    }

    @Test
    public void switchingDirectionReordersAndIsKeptOnRestart() {
        ActivityController<MainActivity> controller = startWithBookmarks();
        // btn_lng opens a language dialog; picking item 1 puts Indonesian first, which swaps each
        // row's two columns and changes the header text.
        controller.get().findViewById(R.id.btn_lng).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(List.of("rumah/Haus", "air/Wasser"), rows(controller.get()));
        assertEquals("Indonesia - Jerman", text(controller.get(), R.id.txt_trans));
        assertEmptyShown(controller.get(), false);

        // recreate destroys and rebuilds the activity, so the chosen direction has to be kept
        // somewhere that outlives the fragment's fields.
        controller.recreate();
        idle();
        assertEquals(List.of("rumah/Haus", "air/Wasser"), rows(controller.get()));
        assertEquals("Indonesia - Jerman", text(controller.get(), R.id.txt_trans));
    }

    @Test
    public void rowMenuSharesCopiesAndRemoves() {
        Activity activity = startWithBookmarks().get();
        chooseForRow(activity, 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Haus\n\nrumah", share.getStringExtra(Intent.EXTRA_TEXT));

        chooseForRow(activity, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Wasser\n\nair", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_clip), ShadowToast.getTextOfLatestToast());

        chooseForRow(activity, 0, 2);
        assertEquals(List.of("3"), favoriteIds());
        assertEquals(List.of("Wasser/air"), rows(activity));
        assertEquals(activity.getString(R.string.del_bookmark), ShadowToast.getTextOfLatestToast());

        // After Haus is removed, Wasser becomes row 0, so a second removal at index 0 empties the
        // list and the empty text replaces the card.
        chooseForRow(activity, 0, 2);
        assertEquals(List.of(), favoriteIds());
        assertEmptyShown(activity, true);
    }

    @Test
    public void deleteAllAsksFirst() {
        Activity activity = startWithBookmarks().get();
        shadowOf(activity).clickMenuItem(R.id.action_searcdel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog cannot be cancelled, so only its buttons close it; the negative
        // button keeps both bookmarks and the positive one clears them all.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("1", "3"), favoriteIds());
        assertEquals(2, rows(activity).size());

        shadowOf(activity).clickMenuItem(R.id.action_searcdel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(), favoriteIds());
        assertEquals(List.of(), rows(activity));
        assertEmptyShown(activity, true);
    }
}
