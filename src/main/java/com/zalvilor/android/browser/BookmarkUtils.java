/*
 * Reads the folder rows of the bookmarks table through Bookmarks.DbHelper and returns their titles
 * in creation order. Each call opens its own helper and closes it before returning.
 */
package com.zalvilor.android.browser;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class BookmarkUtils {

    /**
     * The names of the bookmark folders, oldest first.
     */
    public static List<String> getBookmarks(Context context) {
        List<String> names = new ArrayList<String>();
        Bookmarks.DbHelper helper = new Bookmarks.DbHelper(context);
        try {
            // Folders are the rows that Bookmarks.addBookmark stores with folder = 1. Ordering by
            // the autoincrement _id gives the order they were inserted.
            Cursor cursor = helper.getReadableDatabase()
                    .rawQuery("SELECT title FROM bookmarks WHERE folder = 1 ORDER BY _id", null);
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return names;
    }
}
