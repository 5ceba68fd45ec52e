/*
 * Stores bookmarks and visit history in two tables of one SQLite database, browser.db, which
 * DbHelper creates on first open. Each public method builds its own DbHelper, runs one statement
 * or a short update-then-insert, and closes the helper in a finally block, so no connection
 * outlives a call. Pages and folders share the bookmarks table and are told apart by the folder
 * column. getPages returns pages to Controller and ComboViewActivity, while BookmarkUtils reads
 * the folder titles.
 */
package com.zalvilor.android.browser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks (pages and folders) and visited pages, kept in SQLite.
 */
public class Bookmarks {

    private static final String DB_NAME = "browser.db";

    /**
     * An empty url with a folder name stores a folder of that name; otherwise the page. The icon
     * arguments are not stored: nothing shows bookmark icons.
     */
    public static void addBookmark(Context context, boolean retainIcon, String url, String title,
                                   Bitmap thumbnail, long parent, String folderName) {
        // A folder needs both an empty or null url and a non-empty folder name. An empty url with
        // no folder name is stored as a page row with that empty url, which getPages later skips.
        // Example: url "" with folderName "Work" stores url null, title "Work", folder 1.
        boolean isFolder = TextUtils.isEmpty(url) && !TextUtils.isEmpty(folderName);
        ContentValues values = new ContentValues();
        values.put("url", isFolder ? null : url);
        values.put("title", isFolder ? folderName : title);
        values.put("parent", parent);
        values.put("folder", isFolder ? 1 : 0);
        // created is the wall-clock time in milliseconds, and getPages sorts bookmarked pages by
        // it, newest first.
        values.put("created", System.currentTimeMillis());
        DbHelper helper = new DbHelper(context);
        try {
            helper.getWritableDatabase().insert("bookmarks", null, values);
        } finally {
            helper.close();
        }
    }

    /**
     * Records a visit: a page already in the history gets the new title and time.
     */
    public static void addHistory(Context context, String url, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("visited", System.currentTimeMillis());
        DbHelper helper = new DbHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // update returns the number of rows it changed. A new row is inserted only when no
            // history row has this url, so a repeat visit refreshes the existing row's title and
            // time instead of adding another.
            if (db.update("history", values, "url = ?", new String[]{url}) == 0) {
                // The url is added only for the insert; the update matches on it through the where
                // clause and leaves it unchanged.
                values.put("url", url);
                db.insert("history", null, values);
            }
        } finally {
            helper.close();
        }
    }

    /**
     * {title, url} of the visited pages or of the bookmarked pages, newest first.
     */
    public static List<String[]> getPages(Context context, boolean history) {
        // _id DESC breaks ties between rows with the same time, so the later-inserted row comes
        // first. The bookmark query keeps pages only: folder rows are left out, and so are rows
        // whose url is empty or null, since a NULL url fails the <> comparison.
        String sql = history
                ? "SELECT title, url FROM history ORDER BY visited DESC, _id DESC"
                : "SELECT title, url FROM bookmarks WHERE folder = 0 AND url <> '' ORDER BY created DESC, _id DESC";
        List<String[]> pages = new ArrayList<String[]>();
        DbHelper helper = new DbHelper(context);
        try {
            Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // Column 0 is the title and column 1 the url. The title may be null, because
                // addHistory stores whatever title the page reported.
                pages.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return pages;
    }

    /**
     * Opens browser.db at schema version 1; onCreate runs only when the database does not exist
     * yet.
     */
    static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT,"
                    + " parent INTEGER, folder INTEGER NOT NULL DEFAULT 0, created INTEGER)");
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT,"
                    + " visited INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
