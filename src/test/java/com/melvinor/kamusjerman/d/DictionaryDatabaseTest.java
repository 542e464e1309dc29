/*
 * Tests the bookmark flags of the bundled kata_jerman table through DictionaryDatabase, reading
 * results back with raw SQL on fav='1'. The first use copies the dictionary to db.db, and later
 * instances keep using that file. favoriteIds is shared with BookmarkFragmentTest.
 */
package com.melvinor.kamusjerman.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {

    /** The ids of the bookmarked rows in the app's database. */
    public static List<String> favoriteIds() {
        DictionaryDatabase database = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        List<String> ids = new ArrayList<>();
        // With no ORDER BY, ids come in SQLite's scan order, which the tests expect to be
        // ascending.
        try (Cursor cursor = database.openDatabase().rawQuery("select _id from kata_jerman where fav='1'", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        // The database opened through the field is closed here, so repeated calls do not leave
        // connections open.
        database.database.close();
        return ids;
    }

    @Test
    public void firstUseCopiesTheDictionaryAndLaterUsesKeepIt() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("db.db");
        new DictionaryDatabase(RuntimeEnvironment.getApplication()).addFavorite("2");
        assertTrue(file.exists());
        try (Cursor cursor = new DictionaryDatabase(RuntimeEnvironment.getApplication()).openDatabase()
                .rawQuery("select * from kata_jerman where _id=?", new String[] {"2"})) {
            cursor.moveToFirst();
            assertEquals("Buch", cursor.getString(1));
            assertEquals("buku", cursor.getString(2));
        }
        assertEquals(List.of("2"), favoriteIds());
    }

    @Test
    public void favoritesChangeOnlyTheRowsNamed() {
        DictionaryDatabase database = new DictionaryDatabase(RuntimeEnvironment.getApplication());
        database.addFavorite("1");
        // The NoQuery variants set and clear the same flag as the plain calls, as this mixed
        // sequence shows.
        database.addFavoriteNoQuery("4");
        database.addFavorite("6");
        assertEquals(List.of("1", "4", "6"), favoriteIds());
        database.removeFavorite("1");
        assertEquals(List.of("4", "6"), favoriteIds());
        database.removeFavoriteNoQuery("6");
        assertEquals(List.of("4"), favoriteIds());
        database.addFavorite("8");
        // clearFavorites drops every flag, including row 8 added just before.
        database.clearFavorites();
        assertEquals(List.of(), favoriteIds());
    }
}
