/*
 * Serves a bundled SQLite file named db.db. The constructor copies it from assets into the app's
 * database path when no file is there yet, and later calls open that path read-write. Favorites
 * live in kata_jerman's fav column as '1' or '0'. Each update method opens its own handle, runs
 * one update and closes it. openDatabase instead returns an open handle that the caller queries
 * and closes. The database field only holds the handle opened most recently.
 */
package com.melvinor.kamusjerman.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DictionaryDatabase {
    Context context;
    /**
     * Empty until initDatabase fills it in during construction.
     */
    public String dbPath = "";
    public String dbName = "db.db";

    public File dbFile;
    public SQLiteDatabase database;

    /**
     * The loop copies chunks of up to 1024 bytes until read returns a value of 0 or less, which
     * means end of stream. Both streams are closed, also when an exception is thrown.
     */
    private void copyAssetToFile(String file, String target) throws IOException {
        try (InputStream inputStream = context.getAssets().open(file);
             OutputStream outputStream = new FileOutputStream(target)) {
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer))> 0) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
        }
    }

    public DictionaryDatabase(Context context) {
        this.context = context;
        initDatabase();
    }

    public void addFavorite (String id) {
        // rawQuery only compiles the statement, and its cursor is closed unread. The update itself
        // is done by the execSQL call that follows.
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "Update kata_jerman set fav='1' where _id=? ";
        database.rawQuery(sql, new String[] {id}).close();
        database.execSQL(sql, new Object[] {id});
        database.close();
        Log.d("SQL", sql);
    }

    /**
     * Runs the same update as addFavorite using execSQL alone, with the id bound to the ?
     * placeholder.
     */
    public void addFavoriteNoQuery (String id) {
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "Update kata_jerman set fav='1' where _id=? ";
        database.execSQL(sql, new Object[] {id});
        database.close();
        Log.d("SQL", sql);
    }

    /**
     * Does nothing when the file already exists, so later changes to the asset don't reach an
     * installed copy. For a path ending in /databases/db.db, the last segment is db.db, and
     * removing it leaves the directory ending in /databases/. That directory is created if
     * missing, so the copy has somewhere to write.
     */
    public void initDatabase() {
        dbPath = context.getDatabasePath(dbName).toString();
        dbFile = new File(dbPath);
        if (!dbFile.exists()) {
            try {
                String[] dbPaths = dbPath.split("/");
                String dbFileName = dbPaths[dbPaths.length - 1];
                String dbDirectory = dbPath.replaceAll(dbFileName, "");
                File file = new File(dbDirectory);
                if (!file.exists()) {
                    file.mkdirs();
                }

                copyAssetToFile(dbName, dbPath);

            } catch (IOException e) {
                // A failed copy is logged and its partial file removed, so the next start copies
                // again. Opens at dbPath fail until then.
                e.printStackTrace();
                dbFile.delete();
            }
        }
    }

    /**
     * Opens a new read-write handle on each call, and the field is overwritten with it.
     */
    public SQLiteDatabase openDatabase () {
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        return database;
    }

    /**
     * Sets fav to '0' on every row that had '1', in two open-update-close passes.
     */
    public void clearFavorites () {
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "Update kata_jerman set fav='0' where fav='1' ";
        database.execSQL(sql);
        database.close();

        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        String sql2 = "Update kata_jerman set fav='0' where fav='1' ";
        database.execSQL(sql2);
        database.close();
        Log.d("SQL", sql);
    }

    /**
     * removeFavorite and removeFavoriteNoQuery run the same statement, with the id bound to the ?
     * placeholder. An id with no matching row changes nothing.
     */
    public void removeFavorite (String id) {
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "Update kata_jerman set fav='0' where _id=? ";
        database.execSQL(sql, new Object[] {id});
        database.close();
        Log.d("SQL", sql);
    }

    public void removeFavoriteNoQuery (String id) {
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "Update kata_jerman set fav='0' where _id=? ";
        database.execSQL(sql, new Object[] {id});
        database.close();
        Log.d("SQL", sql);
    }
}
